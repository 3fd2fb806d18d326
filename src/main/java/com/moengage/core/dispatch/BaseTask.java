/*
 * Base for tasks that holds a context and one reusable TaskResult, which stays disabled until
 * buildResult fills it.
 */
package com.moengage.core.dispatch;

import android.content.Context;

public abstract class BaseTask implements Task{
    protected Context context;
    protected TaskResult result;

    public BaseTask(Context context) {
        this.context = context;
        result = new TaskResult();
        result.setEnabled(false);
    }

    /**
     * Changes the single shared result, so each call overwrites the payload and status from the
     * call before.
     */
    public TaskResult buildResult(Object payload, boolean status) {
        result.setPayload(payload);
        result.setEnabled(status);
        return result;
    }

    @Override
    public void deliver(TaskResult result) {

    }
}
