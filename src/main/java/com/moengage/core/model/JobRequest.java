/*
 * Pairs a platform job's parameters with the callback to tell when it ends, plus a reschedule
 * flag.
 */
package com.moengage.core.model;

import android.app.job.JobParameters;

import com.moengage.core.callback.JobCallback;

public class JobRequest {

    public final JobParameters parameters;

    public final JobCallback callback;

    public final boolean reschedule;

    /**
     * When no flag is given, the request is marked as not to be rescheduled.
     */
    public JobRequest(JobParameters parameters, JobCallback callback) {
        this(parameters, callback, false);
    }

    public JobRequest(JobParameters parameters, JobCallback callback, boolean reschedule) {
        this.parameters = parameters;
        this.callback = callback;
        this.reschedule = reschedule;
    }
}
