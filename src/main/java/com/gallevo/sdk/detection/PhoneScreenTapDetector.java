/*
 * Tracks a session of screen taps made while the vehicle is moving and stores it as one phone-tap
 * event once it ends. Taps, motion, GPS and a flush call arrive through the emit methods; GPS
 * fixes update the last speed, a buffer of start and end fixes and a stillness marker, while taps
 * open or extend the session. A session ends after more than 10 s without a tap or more than 15 s
 * of stillness, and is stored only if it lasts at least 3 s.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.provider.Settings;

import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.utilities.DeviceUtils;
import com.gallevo.sdk.utilities.Logger;

/**
 * Class that detects phone screen tap events which occur while driving
 */
public class PhoneScreenTapDetector extends SensorDataSynchronizer {

    private Long tapStart;
    private Long lastTapTime;
    /**
     * -1 until the first fix, and -1 counts as slow, so taps before any fix are ignored.
     */
    private double lastSpeed = -1;
    private GPS lastGps;
    /**
     * Time the speed first fell below 5 during an open session; cleared when it rises again or the
     * session is emitted.
     */
    private Long stillSince;
    private GpsWindow gpsBuffer = new GpsWindow();

    protected PhoneScreenTapDetector(DataStore dataStore, long tripId, boolean prod) {
        super(dataStore, tripId, prod);
    }

    public static boolean isPhoneTapEnabled(SdkConfig sdkConfig) {
        for (EnabledEventDetector detector : EventConfigUtil.listEnabledEvents(sdkConfig)) {
            if ("sdk_phone_tap_v1".equals(detector.eventDetectorId)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSupportedOnDevice(Context context) {
        if (DeviceUtils.isMarshmallowOrAbove()) {
            if (!Settings.canDrawOverlays(context)) {
                Logger.log("PhoneScreenTapDetector", "isSupportedOnDevice",
                        "No permission to draw overlay on device above API 22");
                return false;
            }
        } else if (!DeviceUtils.hasPermission(context, "android.permission.SYSTEM_ALERT_WINDOW")) {
            Logger.log("PhoneScreenTapDetector", "isSupportedOnDevice",
                    "No permission to draw overlay on device below API 23");
            return false;
        }

        return true;
    }

    private boolean isTapSessionOver(long timestamp) {
        if (lastTapTime == null) {
            return false;
        }

        if (timestamp - lastTapTime > 10 * 1000) {
            return true;
        }

        if (stillSince != null) {
            // Example: last tap at 20 s and still since 12 s; a check at 28 s finds only 8 s since
            // the tap but 16 s of stillness, so the session is over.
            return timestamp - stillSince > 15 * 1000;
        }

        return false;
    }

    private void emitTapEvent(long timestampEnd) {
        if (stillSince != null) {
            // A session ending while stopped is cut back to when stillness began. Example: start 5
            // s, last tap 20 s, still since 9 s ends at 9 s, a 4 s span that still meets the 3 s
            // minimum.
            timestampEnd = Math.min(stillSince, timestampEnd);
        }

        if ((timestampEnd - tapStart) >= (3 * 1000)) {
            Event.Builder builder = new Event.Builder(DrivingEventType.PhoneTap, "sdk_phone_tap_v1", tapStart, prod);
            builder.timestampEnd = timestampEnd;
            Event event = builder
                    .setStartLocation(gpsBuffer.startGps.latitude, gpsBuffer.startGps.longitude)
                    .setEndLocation(lastGps.latitude, lastGps.longitude)
                    .build();

            storeEvent(event);
        }

        // reset
        tapStart = null;
        lastTapTime = null;
        stillSince = null;
        // The next session's start fix becomes the latest fix seen, so a later start location
        // comes from the last fix before the first tap.
        gpsBuffer.setStart(gpsBuffer.endGps);
    }

    @Override
    public void emitTap(PhoneScreenTap tap) {
        if (tapStart != null && isTapSessionOver(tap.timestamp)) {
            // The previous session is closed first, so a tap after a gap starts a new session
            // instead of extending the old one.
            emitTapEvent(lastTapTime);
        }

        // Taps count only when the last speed is above 5, or a NaN, or an open session is already
        // in a stillness period.
        if (!(lastSpeed <= 5) || stillSince != null) {
            if (tapStart == null) {
                tapStart = tap.timestamp;
            }

            lastTapTime = tap.timestamp;
            // The end location is the fix that was latest at the most recent counted tap.
            lastGps = gpsBuffer.endGps;
        }
    }

    @Override
    public void emitMotion(Motion motion) {
        if (tapStart != null && isTapSessionOver(motion.timestamp)) {
            emitTapEvent(lastTapTime);
        }
    }

    @Override
    public void emitUpTo(long timestamp) {
        if (tapStart != null && timestamp >= tapStart) {
            // Flushes at the earlier of the given time and the last tap; a call before the session
            // began does nothing.
            emitTapEvent((timestamp > lastTapTime) ? lastTapTime : timestamp);
        }
    }

    @Override
    public void emitGps(GPS gps) {
        if (tapStart == null) {
            gpsBuffer.setStart(gps);
        }

        if (tapStart != null) {
            if (gps.estimatedSpeed < 5.0) {
                if (stillSince == null) {
                    stillSince = gps.timestamp;
                }
            } else {
                stillSince = null; // reset when speed >= 5.0
            }

            if (isTapSessionOver(gps.timestamp)) {
                emitTapEvent(lastTapTime);
            }
        }

        // Updated after the session checks, so the speed rule for the next tap uses this fix.
        lastSpeed = gps.estimatedSpeed;
        gpsBuffer.setEnd(gps);
    }
}
