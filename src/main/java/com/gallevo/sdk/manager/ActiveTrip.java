package com.gallevo.sdk.manager;

import android.content.Context;
import android.os.Build;

import com.gallevo.sdk.ActiveDriveInfo;
import com.gallevo.sdk.GeoLocation;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.DetectionReason;
import com.gallevo.sdk.detection.ReportingPeriod;
import com.gallevo.sdk.utilities.SdkUtilities;

/**
 * The trip in progress: its Trip record and what the fixes say so far (distance, speeds, last
 * position). At the end it fills the trip's end fields and stores it.
 */
public class ActiveTrip {

    /** Fixes worse than this are kept as the last position but not used for distance. */
    private static final int MAX_ACCURACY_METERS = 100;

    final Trip trip;
    final boolean manualStart;
    /** The last fix seen, however inaccurate. */
    GPS lastGps;
    /** The last fix accurate enough to count for distance. */
    GPS lastValidGps;

    private HighFreqGps latestHighFreqGps;
    private double distance;
    private double maxSpeed;

    private ActiveTrip(Trip trip) {
        this.trip = trip;
        this.manualStart = !trip.isAutoStart();
    }

    static ActiveTrip create(long timestamp, String trackingId, String sessionId,
                             ReportingPeriod insurancePeriod, DetectionReason startReason,
                             Context context) {
        Trip trip = new Trip();
        trip.timestamp = timestamp;
        trip.trackingId = trackingId;
        trip.sessionId = sessionId;
        trip.insurancePeriod = insurancePeriod;
        trip.tripStartReason = startReason;
        trip.countryCode = SdkUtilities.getCountryCode(context);
        trip.deviceType = Build.MANUFACTURER + "-" + Build.MODEL;
        return new ActiveTrip(trip);
    }

    void addGps(GPS gps) {
        if (gps.horizontalAccuracy <= MAX_ACCURACY_METERS) {
            if (lastValidGps != null) {
                distance += SdkUtilities.haversineDistance(lastValidGps.latitude,
                        lastValidGps.longitude, gps.latitude, gps.longitude);
            }
            lastValidGps = gps;
        }
        double speed = gps.estimatedSpeed >= 0 ? gps.estimatedSpeed : gps.rawSpeed;
        maxSpeed = Math.max(maxSpeed, speed);
        lastGps = gps;
    }

    void onHighFreqGps(HighFreqGps gps) {
        latestHighFreqGps = gps;
    }

    void addHighFreqGps(HighFreqGps gps) {
        latestHighFreqGps = gps;
    }

    HighFreqGps getLatestHighFreqGps() {
        return latestHighFreqGps;
    }

    /** What the app sees of the drive in progress (GallevoImpl.getActiveDriveInfo). */
    ActiveDriveInfo buildSummary() {
        ActiveDriveInfo info = new ActiveDriveInfo();
        info.driveId = String.valueOf(trip.timestamp);
        info.trackingId = trip.trackingId;
        info.sessionId = trip.sessionId;
        info.startTimeMillis = trip.timestamp;
        info.distanceMeters = distance;
        long seconds = (lastGps == null ? 0 : lastGps.timestamp - trip.timestamp) / 1000;
        info.averageSpeed = seconds > 0 ? distance / seconds : 0;
        if (lastGps != null) {
            info.currentLocation = new GeoLocation(lastGps.latitude, lastGps.longitude);
        }
        return info;
    }

    /**
     * Fills the end of the trip and stores it. A trip is kept as valid only when the processor
     * confirmed it as a drive (a manual trip always is).
     */
    void endTrip(String endReason, boolean driveConfirmed, DataStore dataStore, long endTimestamp) {
        trip.timestampEnd = Math.max(endTimestamp, trip.timestamp);
        trip.tripEndReason = endReason;
        trip.distance = distance;
        trip.driveTime = (trip.timestampEnd - trip.timestamp) / 1000.0;
        trip.averageSpeed = trip.driveTime > 0 ? distance / trip.driveTime : 0;
        trip.maxSpeed = maxSpeed;
        trip.isValid = driveConfirmed || manualStart;
        dataStore.saveTrip(trip);
    }
}
