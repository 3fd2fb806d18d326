// Stand-in for the push SDK's request exception of this name (not served by any registry).
package com.moengage.core.rest.exceptions;

public class UTF8EncodingException extends Exception {
    public UTF8EncodingException(String message) {
        super(message);
    }
}
