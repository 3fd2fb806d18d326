/*
 * Declares a callback with no arguments and no result, fired through onAction.
 */
package com.moengage.core.callback;

public interface ActionListener {

    void onAction();
}
