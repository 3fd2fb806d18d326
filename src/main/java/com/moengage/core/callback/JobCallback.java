/*
 * Lets the owner of a job learn that a given JobRequest has finished.
 */
package com.moengage.core.callback;

import com.moengage.core.model.JobRequest;

public interface JobCallback {

    void jobComplete(JobRequest request);
}
