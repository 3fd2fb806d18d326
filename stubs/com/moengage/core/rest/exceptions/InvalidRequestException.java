// Stand-in for the push SDK's request exception of this name (not served by any registry).
package com.moengage.core.rest.exceptions;

public class InvalidRequestException extends Exception {
    public InvalidRequestException(String message) {
        super(message);
    }
}
