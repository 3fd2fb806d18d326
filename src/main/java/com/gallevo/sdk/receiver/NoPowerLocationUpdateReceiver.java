/*
 * Uses passive location fixes to detect a trip start when the FallbackNoPowerLocation rule is
 * active and no trip is running. handleLocation filters each fix by age and order, then feeds it
 * to a GpsSampleFilter built with a SpeedEstimateCallback. doTripDetection adds points to a
 * GpsHistoryTracker. Once there are enough fast points, it starts drive detection directly on the
 * ZdHandlers looper, or else starts the trip service and posts a NoPowerTripCallback.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.detection.ActivityTransition;
import com.gallevo.sdk.detection.DetectionRule;
import com.gallevo.sdk.detection.GpsHistoryTracker;
import com.gallevo.sdk.detection.DetectionReason;
import com.gallevo.sdk.detection.TripState;
import com.gallevo.sdk.detection.ZdHandlers;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.services.GallevoServiceManager;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.GpsSampleFilter;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.util.Iterator;

public class NoPowerLocationUpdateReceiver extends BaseReceiver {
    /**
     * Wall-clock time in milliseconds of the last accepted fix; a fix earlier than this is
     * dropped, while one at the same time is accepted.
     */
    private long lastFixTime = 0;
    /**
     * Set in handleLocation and read by notifyDisplacement and doTripDetection, so handleLocation
     * must have run on this instance first.
     */
    Context context;
    /**
     * Keeps track of the recent GPS points
     */
    GpsHistoryTracker gpsBuffer;
    private GpsSampleFilter locationQueue;

    @Override
    protected void onIntent(Context context, Intent intent) {
        if (isTripActive(context)) {
            return;
        }
        handleLocation(context, intent);
    }

    @Override
    protected void onIntentFlagged(Context context, Intent intent, boolean isTripActive) {
        if (isTripActive) {
            return;
        }
        handleLocation(context, intent);
    }

    private void handleLocation(Context context, Intent intent) {
        this.context = context.getApplicationContext();
        GallevoSharedPreferences sharedPreference = GallevoSharedPreferences.getInstance(context);
        if (!(sharedPreference.getEffectiveDetectionMode() == GallevoDriveDetectionMode.AUTO_ON
                && SdkUtils.containsPd(sharedPreference.getSdkConfig(), DetectionRule.FallbackNoPowerLocation))) {
            return;
        }

        // The fix comes from the KEY_LOCATION_CHANGED extra; with no fix there is nothing to
        // record.
        Location location = (Location) intent.getExtras().get(LocationManager.KEY_LOCATION_CHANGED);
        if (location == null) {
            return;
        }

        // Ignore fixes older than the last accepted one or ahead of the wall clock.
        long currentTimestamp = Clock.toWallClock(location.getElapsedRealtimeNanos() / 1000000L);
        long wallClockTime = Clock.now();
        if (currentTimestamp < lastFixTime || currentTimestamp > wallClockTime) {
            return;
        }

        // Ignore fixes recorded more than 2 seconds ago.
        if (wallClockTime - currentTimestamp > 2000L) {
            return;
        }
        // Example: with now at 10,000 ms and lastFixTime at 8,000, a fix at 9,000 is kept and
        // becomes lastFixTime. A fix at 7,500 fails both the order check and the 2,000 ms age
        // check.
        lastFixTime = currentTimestamp;
        if (locationQueue == null) {
            locationQueue = new GpsSampleFilter(new SpeedEstimateCallback(this));
        }

        locationQueue.addPoint(SdkUtilities.toGps(location));
        Logger.debug("NoPowerLocationUpdateReceiver", "handleIntent", location.toString());
    }

    /**
     * Starts detection in MAYBE_IN_DRIVE with the NoPowerLocationDisplacement reason, and calls it
     * once more if isTripActive still reports no trip afterwards.
     */
    final void notifyDisplacement() {
        GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(context);
        if (gallevo != null) {
            gallevo.startDriveDetection(
                4,
                TripState.MAYBE_IN_DRIVE,
                null,
                new ActivityTransition(DetectionReason.NoPowerLocationDisplacement)
            );
            if (!isTripActive(context)) {
                gallevo.startDriveDetection(
                    4,
                    TripState.MAYBE_IN_DRIVE,
                    null,
                    new ActivityTransition(DetectionReason.NoPowerLocationDisplacement)
                );
            }
        }
    }

    static void doTripDetection(NoPowerLocationUpdateReceiver receiver, GPS gps) {
        if (receiver.gpsBuffer == null) {
            // The tracker is created from the first point's timestamp and then reused for every
            // later point.
            receiver.gpsBuffer = new GpsHistoryTracker(gps.timestamp);
        }
        receiver.gpsBuffer.addGps(gps);

        // A trip may have started once there is displacement and more than two fast points.
        boolean isMaybeTripStart = false;
        if (receiver.gpsBuffer.isHighSpeed()) {
            Iterator<GPS> iterator = receiver.gpsBuffer.getRecentGps().iterator();
            int speedPoints = 0;
            while (iterator.hasNext()) {
                // Because of the short-circuit, a point is counted only when its estimated speed
                // is at least 4.0, and the third such point sets the flag. Example: speeds 5, 3,
                // 4.5, 6 give counts 1, 1, 2, 3.
                if (iterator.next().estimatedSpeed >= 4.0 && ++speedPoints > 2) {
                    isMaybeTripStart = true;
                    break;
                }
            }
            if (!isMaybeTripStart) {
                Logger.info("NoPowerLocationUpdateReceiver", "isMaybeTripStart",
                        "Trip not started despite displacement as only %d speed points",
                        new Object[]{speedPoints});
            }
        }

        if (isMaybeTripStart) {
            // On the ZdHandlers looper detection starts at once. Elsewhere the trip service is
            // started with code 4 and a callback is posted, but only if no trip is running; if one
            // is running, nothing happens.
            if (Looper.myLooper() == ZdHandlers.getLooper()) {
                Logger.info("NoPowerLocationUpdateReceiver", "doTripDetection",
                        "Detected potential auto trip using NoPowerUpdate", new Object[0]);
                receiver.notifyDisplacement();
            } else if (!GallevoServiceManager.isTripRunning()) {
                GallevoServiceManager.startTripService(receiver.context, 4);
                ZdHandlers.postWithContext(receiver.context, new NoPowerTripCallback(receiver));
            }
        }
    }
}
