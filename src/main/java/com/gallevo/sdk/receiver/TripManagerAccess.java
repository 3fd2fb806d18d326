/*
 * Static front for one lazily created DriveCallbackBroadcaster, which is held as a DriveInfoMap
 * and cast back on every call. Each wrapper forwards its arguments to a single broadcaster method,
 * whose name can differ from the wrapper's own.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.GallevoAccident;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.detection.ResultStatus;
import com.gallevo.sdk.manager.DriveCallbackBroadcaster;
import com.gallevo.sdk.manager.DriveInfoMap;

public class TripManagerAccess {
    private static DriveInfoMap manager;

    public static void stopTrips(Context context) {
        // Flushes the broadcaster's pending callbacks.
        DriveCallbackBroadcaster.class.cast(getManager()).broadcastPendingCallbacks(context);
    }

    public static void sendIntent(Context context, Intent intent) {
        DriveCallbackBroadcaster.class.cast(getManager()).onReceive(context, intent);
    }

    public static void markTripStart(Context context, Trip trip, String tripId) {
        // Forwards to broadcastTripAnalyzed with the trip's timestamp, not to a trip-start
        // broadcast.
        DriveCallbackBroadcaster.class.cast(getManager()).broadcastTripAnalyzed(context, trip.timestamp, tripId);
    }

    public static void markTripEnd(Context context, Trip trip, String tripId) {
        DriveCallbackBroadcaster.class.cast(getManager()).broadcastTripEnd(context, trip.timestamp, tripId);
    }

    public static void addGps(Context context, Trip trip, GPS gps) {
        // Sends broadcastTripStart with the trip and the fix.
        DriveCallbackBroadcaster.class.cast(getManager()).broadcastTripStart(context, trip, gps);
    }

    public static void updateTrip(Context Context, GallevoAccident gallevoAccident, ResultStatus resultStatus) {
        DriveCallbackBroadcaster.class.cast(getManager()).broadcastAccident(Context, gallevoAccident, resultStatus);
    }

    public static void sendTripEvent(Context Context, Trip trip, Event event) {
        // Sends broadcastTripResume with the trip and the event.
        DriveCallbackBroadcaster.class.cast(getManager()).broadcastTripResume(Context, trip, event);
    }

    public static void setDetection(Context context, boolean b, boolean flag) {
        DriveCallbackBroadcaster.class.cast(getManager()).broadcastSettings(context, b, flag);
    }

    /**
     * Synchronized so that concurrent first calls still create only one broadcaster.
     */
    private static synchronized DriveInfoMap getManager() {
        if (manager == null) {
            manager = new DriveCallbackBroadcaster();
        }
        return manager;
    }
}
