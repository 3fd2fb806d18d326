/*
 * Declares a bare callback whose single call method takes and returns nothing.
 */
package com.moengage.core.callback;

public interface Callback {

    void call();
}
