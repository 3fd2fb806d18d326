/*
 * Turns activity-recognition results into stored activity and, in auto mode, possible trip starts.
 * onIntent scores the in-vehicle confidence of the current result, alone or together with the
 * previously stored one, and builds an ActivityDecision. maybeStartTrip then starts detection or,
 * during a trip, broadcasts the activity locally. The previous result is read from preferences
 * before the current one is saved. maybeStartTrip and the non-auto paths end by adding the
 * activity to the event bus on the ZdHandlers thread.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.detection.ActivityTransition;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.DetectionRule;
import com.gallevo.sdk.detection.LocalBroadcaster;
import com.gallevo.sdk.detection.DetectionReason;
import com.gallevo.sdk.detection.TripState;
import com.gallevo.sdk.detection.ZdHandlers;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.manager.SdkStateManager;
import com.gallevo.sdk.services.GallevoServiceManager;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DeviceInfo;
import com.gallevo.sdk.utilities.LocationUtils;
import com.gallevo.sdk.utilities.Logger;

public class UserActivityReceiver extends BaseReceiver {
    /**
     * A result with a tilting confidence of exactly 100 is not stored, so the last saved activity
     * stays as the previous one for scoring.
     */
    private void saveActivity(Context context, RecognizedActivity recognizedActivity) {
        if (recognizedActivity.getTiltingConfidence() == 100) {
            return;
        }
        GallevoSharedPreferences.getInstance(context).setLastActivity(recognizedActivity);
    }

    /**
     * Sent only while a trip is active, from maybeStartTrip and onIntentFlagged.
     */
    private void broadcastActivity(Context context, RecognizedActivity recognizedActivity) {
        Intent Intent = new Intent("com.gallevo.sdk.RecognizedActivity");
        Intent.putExtra("DATA_POINT_EXTRA_KEY", recognizedActivity);
        LocalBroadcaster.getInstance(context).sendBroadcast(Intent);
    }

    @Override
    protected void onIntent(Context context, Intent intent) {
        GallevoSharedPreferences spreference = GallevoSharedPreferences.getInstance(context);

        ActivityRecognitionResult r = ActivityRecognitionResult.extractResult(intent);
        Clock.setOffset(r.getTime());
        RecognizedActivity current = RecognizedActivity.fromActivityRecognitionResult(r);

        ActivityDecision decision;

        // With auto mode off the activity is still saved and stored, but tripStart is false, so
        // nothing further happens.
        if (!isAutoModeOn(spreference)) {
            saveActivity(context, current);
            notifyActivity(context, current);
            decision = new ActivityDecision(false, null, null, false, false);
        } else {
            // Read before saveActivity below replaces the stored activity, so previous is the
            // result from an earlier broadcast.
            RecognizedActivity previous = spreference.getLastActivity();

            boolean confidentDriving = false;

            // only activities from the last two minutes count
            boolean freshActivity = (Clock.now() - current.generatedAtTimestamp) <= 120000L;
            if (freshActivity) {
                int inVehicleConfidence = current.getInVehicleConfidence();

                // A fresh result with an in-vehicle confidence of 48 or more counts as driving on
                // its own.
                if (inVehicleConfidence >= 48) {
                    confidentDriving = true;
                } else if (previous != null) {
                    int previousConfidence = previous.getInVehicleConfidence();
                    long timeElapsed = current.generatedAtTimestamp - previous.generatedAtTimestamp;
                    // don't trip on super old data like 5 minutes old...
                    boolean previousActivityRecent = previous.generatedAtTimestamp <= current.generatedAtTimestamp &&
                                                     (timeElapsed < 300000L);
                    // A previous confidence of -1 is excluded. Otherwise the previous value plus
                    // twice the current one must reach 120. Previous 45 and current 40 give 125
                    // and count as driving; previous 30 and current 40 give 110 and do not.
                    if (previousActivityRecent && previousConfidence != -1) {
                        int confidence = previousConfidence + 2 * inVehicleConfidence;
                        if (confidence >= 120) {
                            confidentDriving = true;
                        }
                    }
                }
            }

            saveActivity(context, current);
            // Computed even when confidentDriving is false; maybeStartTrip needs both flags before
            // it starts detection.
            boolean canStart = DeviceInfo.isDeviceSupported(context)
                    && (LocationUtils.isLocationEnabled2(context) || SdkStateManager.isEnabled());
            decision = new ActivityDecision(
                true,
                previous,
                current,
                confidentDriving,
                canStart
            );
        }
        if (!decision.tripStart) {
            return;
        }
        // On the ZdHandlers looper the decision is applied at once. Elsewhere, a confident start
        // with no active trip and canStart true first starts the trip service with code 4 and
        // queues UserActivityTripCallback. Every other case posts maybeStartTrip, which broadcasts
        // during a trip and always stores the activity.
        if (Looper.myLooper() == ZdHandlers.getLooper()) {
            maybeStartTrip(context, decision);
        } else if (decision.startsTrip && !isTripActive(context) && decision.canStart) {
            GallevoServiceManager.startTripService(context, 4);
            ZdHandlers.postWithContext(context, new UserActivityTripCallback(this, context, decision));
        } else {
            final Context appContext = context;
            final ActivityDecision finalDecision = decision;
            ZdHandlers.postWithContext(context, new Runnable() {
                @Override
                public void run() {
                    maybeStartTrip(appContext, finalDecision);
                }
            });
        }
    }

    @Override
    protected void onIntentFlagged(Context context, Intent intent, boolean isTripActive) {
        Context appContext = context.getApplicationContext();
        GallevoSharedPreferences spreference = GallevoSharedPreferences.getInstance(appContext);

        ActivityRecognitionResult r = ActivityRecognitionResult.extractResult(intent);
        Clock.setOffset(r.getTime());
        RecognizedActivity current = RecognizedActivity.fromActivityRecognitionResult(r);
        if (!isAutoModeOn(spreference)) {
            saveActivity(appContext, current);
            notifyActivity(appContext, current);
            return;
        }

        // During an active trip no start is considered: the activity is saved, broadcast locally
        // and stored. Without an active trip the full scoring in onIntent runs, which reads the
        // intent again.
        if (isTripActive) {
            saveActivity(appContext, current);
            broadcastActivity(context, current);
            notifyActivity(appContext, current);
        } else {
            onIntent(context.getApplicationContext(), intent);
        }
    }

    /**
     * Result of the scoring in onIntent. tripStart is false only when auto mode is off, and then
     * the other fields are empty. startsTrip holds the confidence verdict and canStart holds the
     * device and location check.
     */
    static class ActivityDecision {
        boolean tripStart;
        RecognizedActivity previous;
        RecognizedActivity current;
        boolean startsTrip;
        boolean canStart;

        ActivityDecision(boolean tripStart, RecognizedActivity previous, RecognizedActivity current, boolean startsTrip, boolean canStart) {
            this.tripStart = tripStart;
            this.previous = previous;
            this.current = current;
            this.startsTrip = startsTrip;
            this.canStart = canStart;
        }
    }

    /**
     * Trip state is read again here on the calling thread, not taken from the decision.
     */
    void maybeStartTrip(Context context, ActivityDecision decision) {
        boolean isTripRunning = isTripActive(context);

        if (isTripRunning) {
            broadcastActivity(context, decision.current);
        } else if (decision.canStart && decision.startsTrip) {
            Logger.info("UserActivityReceiver", "maybeStartTrip", "Detected potential auto trip", new Object[0]);

            RecognizedActivity previousActivity = decision.previous;
            RecognizedActivity recognizedActivity = decision.current;

            GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(context);
            if (gallevo != null) {
                ActivityTransition activityTransition = new ActivityTransition(DetectionReason.GoogleActivity, previousActivity, recognizedActivity);
                gallevo.startDriveDetection(4, TripState.MAYBE_IN_DRIVE, null, activityTransition);
                // The same call is repeated once when no notification manager is set after the
                // first.
                if (gallevo.getNotificationManager() == null) {
                    gallevo.startDriveDetection(4, TripState.MAYBE_IN_DRIVE, null, activityTransition);
                }
                // The timestamp is recorded only when a notification manager is set.
                if (gallevo.getNotificationManager() != null) {
                    gallevo.getNotificationManager().setLastActivityTimestamp(recognizedActivity.generatedAtTimestamp);
                }
            }
        }
        notifyActivity(context, decision.current);
    }

    private boolean isAutoModeOn(GallevoSharedPreferences spreference) {
        return spreference.getEffectiveDetectionMode() == GallevoDriveDetectionMode.AUTO_ON &&
               SdkUtils.containsPd(spreference.getSdkConfig(), DetectionRule.Default);
    }

    /**
     * Storing always happens on the ZdHandlers thread: directly when already there, and posted
     * otherwise.
     */
    private void notifyActivity(final Context context, final RecognizedActivity recognizedActivity) {
        if (Looper.myLooper() == ZdHandlers.getLooper()) {
            storeActivity(context, recognizedActivity);
        } else {
            ZdHandlers.postWithContext(context, new Runnable() {
                @Override
                public void run() {
                    storeActivity(context, recognizedActivity);
                }
            });
        }
    }

    /**
     * Does nothing when no instance can be obtained; otherwise appends the activity to the event
     * bus and marks activity as updated.
     */
    private void storeActivity(Context context, RecognizedActivity recognizedActivity) {
        GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(context);
        if (gallevo == null) {
            return;
        }
        DataStore eventBus = gallevo.getEventBus();

        eventBus.addActivity(recognizedActivity);
        eventBus.setActivityUpdated(true);
    }
}
