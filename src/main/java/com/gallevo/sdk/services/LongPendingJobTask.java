/*
 * Catches up on periodic background jobs. For each WorkScheduler.JobType it decides, from stored
 * timestamps (and for two types from stored trips or pending files), whether the job is overdue,
 * and launches a PendingJobHandler on the SDK scheduler for each overdue one. The handler runs the
 * matching task with the scheduler's Job. It writes the job's timestamp back only when the task
 * returns SUCCESS, so a failed or retried job counts as overdue again on the next runPendingJobs
 * call.
 */
package com.gallevo.sdk.services;

import android.content.Context;

import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.detection.CleanUpTask;
import com.gallevo.sdk.detection.Consumer;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.LameDuckCleanUpTask;
import com.gallevo.sdk.detection.ResetConnectionsTask;
import com.gallevo.sdk.detection.UploaderTask;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.manager.KillSwitchPoller;
import com.gallevo.sdk.manager.GallevoScheduler;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Job;

public class LongPendingJobTask {

  @SuppressWarnings("CanBeFinal")
  public static boolean skipPendingJobs = false;

  private Context appContext;

  public LongPendingJobTask(Context context) {
    // Keeps the application context so the task does not hold on to an activity or service
    // context.
    appContext = context.getApplicationContext();
  }

  public void runPendingJobs() {
    if (skipPendingJobs) {
      return;
    }
    Logger.log("LongPendingJobTask", "run", "Running long pending jobs");

    GallevoImpl sdk = GallevoImpl.getOrCreateInstance(appContext);
    // Without an SDK instance no job is checked or launched.
    if (sdk == null) {
      return;
    }

    GallevoSharedPreferences sharedPreference = sdk.getSharedPreferences();
    GallevoScheduler scheduler = sdk.getScheduler();
    DataStore dataStore = sdk.getEventBus();
    List<String> pendingFiles = sdk.getFilesForSession(
        sharedPreference.getDriverId()
    );

    // Checks are chosen by ordinal, so the order of the JobType constants decides which check and
    // which handler branch each job gets; reordering the enum changes both switches.
    for (WorkScheduler.JobType description : WorkScheduler.JobType.values()) {
      boolean isOverdue = false;
      long lastExecuted;

      switch (description.ordinal()) {
        case 0:
          lastExecuted = sharedPreference.getLastUploadJobTimestamp();
          isOverdue = isOverdue(lastExecuted, WorkScheduler.JobType.UPLOAD);
          if (!isOverdue) {
            ArrayList<Trip> trips = dataStore.query(Trip.class,0, Clock.now(), 1,
                DataStore.SortOrder.DESC);

            // No stored trips means there is nothing newer to sync, so the upload stays not
            // overdue.
            if (trips.size() < 1) {
              break;
            }

            Trip lastTrip = trips.get(0);
            // launch a filesync if there is a new trip after the last uploaded trip
            boolean launchFileSync = dataStore.getWatermarks().tripWatermark < lastTrip.timestamp;
            if (launchFileSync) {
              isOverdue = true;
            }
          }
          break;
        case 1:
          lastExecuted = sharedPreference.getLastCleanupJobTimestamp();
          isOverdue = isOverdue(lastExecuted, description);
          break;
        case 2: {
          lastExecuted = sharedPreference.getLastLameDuckWatermarkTimestamp();
          // This check is not time-based. The lame-duck job runs only while its timestamp has
          // never been set above 0 and there are pending session files; e.g. timestamp 0 with 3
          // files launches it. After one successful run it is never launched from here again.
          isOverdue = lastExecuted < 1 && pendingFiles != null
              && pendingFiles.size() > 0;
          break;
        }
        case 3:
          // The kill-switch check reads the kill-switch poller timestamp, which the handler
          // writes on success.
          lastExecuted = sharedPreference.getLastKillSwitchPollerTimestamp();
          isOverdue = isOverdue(lastExecuted, description);
          break;
        case 4:
          lastExecuted = sharedPreference.getLastResetConnectionsTimestamp();
          isOverdue = isOverdue(lastExecuted, description);
          break;
        default:
          break;
      }

      if (isOverdue) {
        Consumer eventHandler = new PendingJobHandler(appContext, description, 
            dataStore, pendingFiles, sharedPreference);
        scheduler.launch(eventHandler);
      }
    }
  }

  private boolean isOverdue(long lastExecuted, WorkScheduler.JobType description) {
    // Overdue means more than twice the job's interval has passed, with the interval scaled by
    // 1000; e.g. an interval of 3600 gives a threshold of 7,200,000, so a job is overdue once
    // Clock.now() exceeds its last timestamp by more than that.
    return Clock.now() - lastExecuted > description.getIntervalSeconds() * 2 * 1000;
  }

  /**
   * Non-static inner class, so it calls the outer instance's create*Worker methods for the upload,
   * lame-duck and kill-switch jobs; the cleanup and reset-connections tasks are built directly.
   */
  private class PendingJobHandler implements Consumer {

    private Context context;
    private WorkScheduler.JobType description;
    private DataStore dataStore;
    private List<String> pendingFiles;
    private GallevoSharedPreferences preferences;

    PendingJobHandler(Context context, WorkScheduler.JobType description,
                      DataStore dataStore, List<String> pendingFiles,
                      GallevoSharedPreferences preferences) {
      this.context = context;
      this.description = description;
      this.dataStore = dataStore;
      this.pendingFiles = pendingFiles;
      this.preferences = preferences;
    }

    @Override
    public void accept(Object o) {
      Job parentJob = (Job) o;
      switch (description.ordinal()) {
        case 0:
          if (createSyncWorker(context, parentJob) == GallevoWorker.Outcome.SUCCESS) {
            preferences.setLastUploadJobTimestamp(Clock.now());
          }
          break;
        case 1:
          CleanUpTask cleanUpTask = new CleanUpTask(appContext, dataStore);
          if (cleanUpTask.runJob(parentJob) == GallevoWorker.Outcome.SUCCESS) {
            preferences.setLastCleanupJobTimestamp(Clock.now());
          }
          break;
        case 2:
          // pendingFiles is non-null and non-empty here, because runPendingJobs launches the
          // lame-duck job only after checking both.
          String[] filesArray = new String[pendingFiles.size()];
          String[] pendingFilesArray = pendingFiles.toArray(filesArray);
          if (createFileWorker(context, pendingFilesArray, parentJob) 
              == GallevoWorker.Outcome.SUCCESS) {
            preferences.setLastLameDuckWatermarkTimestamp(Clock.now());
          }
          break;
        case 3:
          GallevoWorker.Outcome outcome = createLocationWorker(context, parentJob);
          if (outcome == GallevoWorker.Outcome.SUCCESS) {
            preferences.setLastKillSwitchPollerTimestamp(Clock.now());
          }
          break;
        case 4:
          ResetConnectionsTask resetConnectionsTask =
              new ResetConnectionsTask(context);
          if (resetConnectionsTask
              .runJob(parentJob) == GallevoWorker.Outcome.SUCCESS) {
            preferences.setLastResetConnectionsTimestamp(Clock.now());
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * Each create*Worker builds a fresh task per call and returns its outcome unchanged.
   */
  GallevoWorker.Outcome createSyncWorker(Context context, Job parentJob) {
    return new UploaderTask(context).runJob(parentJob);
  }

  GallevoWorker.Outcome createFileWorker(Context context, String[] pendingFiles,
                                          Job parentJob) {
    return LameDuckCleanUpTask
            .runCleanUpTasks(context, pendingFiles, parentJob);
  }

  GallevoWorker.Outcome createLocationWorker(Context context, Job parentJob) {
    KillSwitchPoller killSwitchPoller =
        new KillSwitchPoller(context);
    return killSwitchPoller.runJob(parentJob);
  }
}
