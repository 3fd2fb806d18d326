/*
 * Job that refreshes location-related detection services. runJob returns at once when resets are
 * disabled or the job is cancelled. Otherwise it runs a blocking call on GallevoHandlerDispatcher
 * that obtains the GallevoImpl instance, resets services and re-enables the job scheduler.
 * resetServices acts per detection rule only in AUTO_ON mode, then calls resetTracking in every
 * mode.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.services.ServiceMarker;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Job;

public class ResetConnectionsTask implements ServiceMarker {

    private Context context;

    /**
     * 15 minutes, or 900,000 ms. An activity older than this counts as not recent.
     */
    static final long RECENT_ACTIVITY_WINDOW_MS = TimeUnit.MINUTES.toMillis(15);

    /**
     * One hour, or 3,600,000 ms: the minimum age of the last geofence addition before geofences
     * are removed.
     */
    static final long CONNECTION_RESET_INTERVAL_MS = TimeUnit.HOURS.toMillis(1);

    /**
     * Public static switch. While it is true, runJob reports SUCCESS without doing any work.
     */
    public static boolean resetDisabled = false;


    public ResetConnectionsTask(Context context) {
        this.context = context;
    }

    private void maybeResetGeofences(GallevoImpl gallevo) {
        long now = Clock.now();
        GallevoSharedPreferences preferences = gallevo.getSharedPreferences();

        long lastAdditionTime = preferences.getLastGeofenceAdditionTimestamp();
        // -1 means no addition has been recorded. Example: an addition made 3,600,000 ms ago meets
        // the one-hour limit exactly, so geofences are removed, while one made 3,599,999 ms ago
        // keeps them.
        if (lastAdditionTime == -1
                || ((now - lastAdditionTime) >= CONNECTION_RESET_INTERVAL_MS)) {
            Logger.log("ResetConnectionsTask", "maybeStopGeofenceManager", "Resetting geofences");
            gallevo.getSyncManager().removeGeofences();
        }
    }

    public GallevoWorker.Outcome runJob(final Job job) {
        Logger.log("ResetConnectionsTask", "runJob", "resetConnectionsTask running");
        // A run that is skipped or cancelled before the blocking call counts as SUCCESS, but
        // cancellation detected inside the call returns FAILURE.
        if (resetDisabled || job.isCancelled()) {
            return GallevoWorker.Outcome.SUCCESS;
        }

        return GallevoHandlerDispatcher.Companion.getInstance(context).runBlocking(new Callable<GallevoWorker.Outcome>() {
            @Override
            public GallevoWorker.Outcome call() throws Exception {
                final GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(context);

                if (gallevo == null || job.isCancelled()) {
                    return GallevoWorker.Outcome.FAILURE;
                }

                Logger.log("ResetConnectionsTask$1", "call", "Reset connections job in progress");

                resetServices(gallevo);

                // The scheduler is enabled only after a completed reset, and the FAILURE path
                // skips it.
                gallevo.getJobScheduler().setEnabled(true);

                return GallevoWorker.Outcome.SUCCESS;
            }
        });
    }

    private void resetServices(GallevoImpl gallevo) {
        GallevoSharedPreferences preferences = gallevo.getSharedPreferences();
        if (preferences.getEffectiveDetectionMode() == GallevoDriveDetectionMode.AUTO_ON) {
            for (DetectionRule curPd: SdkUtils.getPdListOrDefault(preferences.getSdkConfig())) {
                switch (curPd) {
                    case Default: {
                        long now = Clock.now();
                        DataPoint lastActivity = gallevo.getSharedPreferences().getLastActivity();
                        // A missing last activity is treated the same as a stale one.
                        if (lastActivity == null || now - lastActivity.timestamp > RECENT_ACTIVITY_WINDOW_MS) {
                            Logger.log("ResetConnectionsTask", "maybeStopActivityUpdates", "No recent recognizedActivity, reconnecting");
                            gallevo.getTimeTracker().reconnectIfRequested();
                        }
                        break;
                    }
                    case FallbackNoPowerLocation: {
                        gallevo.getLocationTracker().stop();
                        break;
                    }
                    case Geofence:{
                        maybeResetGeofences(gallevo);
                        break;
                    }
                    // Device-based geofences are reset only while the instance reports that it is
                    // running.
                    case DeviceBasedGeofence:{
                        if(gallevo.isRunning()){
                            maybeResetGeofences(gallevo);
                        }
                        break;
                    }
                    default: {

                    }
                }
            }
        }
        // Runs whether or not the mode is AUTO_ON.
        gallevo.resetTracking();
    }
}
