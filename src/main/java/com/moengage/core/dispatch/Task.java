package com.moengage.core.dispatch;

/**
 *
 *1. Should be used to execute Long Running tasks on Background Thread
 * 2. The return type for execute should be a TaskResult.
 * 3. The result can be sent to listeners added previously.
 */
public interface Task {

    /**
     * Checked by callers before running the task; nothing in the dispatcher reads it.
     */
    boolean isReady();

    String getTag();

    TaskResult execute();

    void deliver(TaskResult result);

}
