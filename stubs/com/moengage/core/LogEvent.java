// Stand-in for the push SDK's error-report task (not served by any registry): writes the report
// to the log, as no report server is reachable.
package com.moengage.core;

import android.content.Context;
import android.util.Log;

import com.moengage.core.dispatch.BaseTask;
import com.moengage.core.dispatch.TaskResult;

public class LogEvent extends BaseTask {
    private final String message;
    private final Throwable error;
    private final String level;

    public LogEvent(Context context, String message, Throwable error, String level) {
        super(context);
        this.message = message;
        this.error = error;
        this.level = level;
    }

    @Override
    public TaskResult execute() {
        Log.println("error".equals(level) ? Log.ERROR : Log.INFO, "PushSdkReport", message + (error == null ? "" : " " + Log.getStackTraceString(error)));
        return buildResult(message, true);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getTag() {
        return "LOG_EVENT";
    }
}
