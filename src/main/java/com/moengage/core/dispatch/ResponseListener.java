/*
 * Receives a finished task's result together with the tag the task reported.
 */
package com.moengage.core.dispatch;

public interface ResponseListener {

    void onResponse(String tag, TaskResult result);
}
