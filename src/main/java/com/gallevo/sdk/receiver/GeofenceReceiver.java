/*
 * Turns geofence broadcasts into drive-detection starts. Without a partial trip, onIntent starts
 * the trip service and queues a GeofenceTripCallback. On the flagged path, handleGeofence reads
 * the triggering location and registers an exit geofence again. When no trip is active it also
 * starts detection in MAYBE_IN_DRIVE and may store the breach location.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.GeofencingEvent;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.detection.ActivityTransition;
import com.gallevo.sdk.detection.DetectionReason;
import com.gallevo.sdk.detection.TripState;
import com.gallevo.sdk.detection.ZdHandlers;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.manager.GeofenceManager;
import com.gallevo.sdk.services.GallevoServiceManager;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

public class GeofenceReceiver extends BaseReceiver {
    @Override
    protected void onIntent(Context context, Intent intent) {
        // The trip service is started with code 4 before the callback is queued on the ZdHandlers
        // thread.
        GallevoServiceManager.startTripService(context, 4);
        ZdHandlers.postWithContext(context, new GeofenceTripCallback(this, context, intent));
    }

    @Override
    protected void onIntentFlagged(Context context, Intent intent, boolean flag) {
        handleGeofence(context, intent, flag);
    }

    final void handleGeofence(Context context, Intent intent, boolean isTripActive) {
        GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(context);
        if (gallevo == null) {
            return;
        }
        // Geofence events are ignored unless the instance reports that it is running.
        if (!gallevo.isRunning()) {
            return;
        }

        GeofenceManager geofenceManager = gallevo.getSyncManager();
        // The location is read before branching, but only the no-trip branch uses it.
        GPS gps = getGpsFromIntent(intent);

        if (isTripActive) {
            // During an active trip only the exit geofence is registered again; no detection is
            // started and no location is saved.
            geofenceManager.addGeofence(GeofenceManager.TransitionType.EXIT, true);

        } else {
            Logger.info("GeofenceReceiver", "handleIntent", "Detected potential auto trip by geofence breach",
                    new Object[0]);
            GallevoImpl detectionInstance = GallevoImpl.getOrCreateInstance(context);
            if (detectionInstance != null) {
                ActivityTransition activityTransition = new ActivityTransition(DetectionReason.GeofenceBreach);
                detectionInstance.startDriveDetection(
                    4,
                    TripState.MAYBE_IN_DRIVE,
                    null,
                    activityTransition
                );
                // A second, identical startDriveDetection call is made only when the instance
                // still has no notification manager after the first.
                if (detectionInstance.getNotificationManager() == null) {
                    detectionInstance.startDriveDetection(
                        4,
                        TripState.MAYBE_IN_DRIVE,
                        null,
                        activityTransition
                    );
                }
            }

            geofenceManager.addGeofence(GeofenceManager.TransitionType.EXIT, true);
            // The breach location is stored only when a fix exists and its horizontal accuracy is
            // at most 65; for example, a fix with 50 is saved and one with 80 is dropped.
            if (gps != null && gps.horizontalAccuracy <= 65) {
                Logger.info("GeofenceReceiver", "handleIntent", "Saving geofence breach location", new Object[0]);
                geofenceManager.saveGeofenceBreachLocation(gps);
            }
        }
    }

    /**
     * Returns null in several cases: the event is missing, it carries an error, its transition is
     * neither 1 nor 2 (dwell, for one), or it has no triggering location. Otherwise the triggering
     * location is converted with toSmoothedGps.
     */
    private GPS getGpsFromIntent(Intent intent) {
        GPS location = null;
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);

        if (event == null) {
            Logger.info("GeofenceReceiver", "getGpsFromIntent", "Geofencing event is null from the intent",
                    new Object[0]);
        } else if (event.hasError()) {
            Logger.info("GeofenceReceiver", "getGpsFromIntent", "GeofencingEvent error: %d",
                    new Object[]{event.getErrorCode()});
        } else {
            int transitionType = event.getGeofenceTransition();

            // 1 is an enter transition, 2 an exit transition
            if (transitionType == 1 || transitionType == 2) {
                Logger.info("GeofenceReceiver", "getGpsFromIntent", "Geofence transition type: %s",
                        new Object[]{GeofenceManager.TransitionType.Companion.fromValue(transitionType)});
                Location geofenceLocation = event.getTriggeringLocation();
                if (geofenceLocation != null) {
                    location = SdkUtilities.toSmoothedGps(geofenceLocation);
                    Logger.info("GeofenceReceiver", "getGpsFromIntent",
                            "Geofence breach location at lat: %f, long: %f with speed: %f, horizontal accuracy: %d",
                            new Object[]{location.latitude, location.longitude, location.rawSpeed,
                            location.horizontalAccuracy});
                } else {
                    Logger.info("GeofenceReceiver", "getGpsFromIntent", "Geofence breach location is null",
                            new Object[0]);
                }
            } else {
                Logger.error("GeofenceReceiver", "getGpsFromIntent", "Geofence transition invalid type: %d", transitionType);
            }
        }
        return location;
    }
}
