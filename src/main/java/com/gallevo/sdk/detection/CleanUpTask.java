/*
 * Runs the SDK's periodic cleanup as a worker job: database cleanup first, then log file cleanup,
 * with both outcomes merged into one result. A static flag can skip the whole run.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.services.ServiceMarker;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.utilities.Logger;

import kotlinx.coroutines.Job;

public class CleanUpTask implements ServiceMarker {
  private LocalDatabaseCleanupTask dataCleaner;
  private LogFileCleanUpTask fileCleaner;
  /**
   * Static and mutable, so setting it affects every instance; when true, runJob returns SUCCESS
   * without cleaning anything.
   */
  public static boolean skipCleanUp = false;

  public CleanUpTask(Context context, DataStore dataStore) {
    dataCleaner = new LocalDatabaseCleanupTask(context, dataStore);
    fileCleaner = new LogFileCleanUpTask(
        context,
        GallevoSharedPreferences.getInstance(context).getDriverId());
  }

  @Override
  public GallevoWorker.Outcome runJob(Job job) {
    Logger.log("CleanUpTask", "runJob", "cleanUpTask running");
    if (skipCleanUp) {
      return GallevoWorker.Outcome.SUCCESS;
    }
    GallevoWorker.Outcome dbResult = dataCleaner.runCleanup(job);
    // A cancel during the database pass skips log cleanup and reports FAILURE.
    if (job.isCancelled()) {
      return GallevoWorker.Outcome.FAILURE;
    }

    GallevoWorker.Outcome logResult = fileCleaner.cleanUp(job);
    return SdkUtils.combineResults(dbResult, logResult);
  }
}
