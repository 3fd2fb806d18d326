package com.gallevo.sdk.services;

import kotlinx.coroutines.Job;

/**
 * A background job GallevoWorker can run; the job checks the given Job for cancellation.
 */
public interface ServiceMarker {
  GallevoWorker.Outcome runJob(Job job);
}
