package com.gallevo.sdk.bridge;

import com.gallevo.sdk.cdetectorlib.CGps;
import com.gallevo.sdk.data.GPS;

/**
 * Turns the SDK's GPS fix into the CGps value the detector library takes.
 */
public class GpsAdapter extends CGps {

    /**
     * Creates a new CGps object from a GPS fix. The fix has no vertical or speed accuracy, so both
     * are sent as -1 (unknown); its course serves as bearing and heading.
     */
    public GpsAdapter(GPS gps) {
        // Positions follow the CGps constructor; course fills both the fifth and the last slot.
        super(gps.latitude,
                gps.longitude,
                gps.altitude,
                gps.rawSpeed,
                gps.course,
                gps.horizontalAccuracy,
                -1,
                -1,
                gps.timestamp,
                gps.course);
    }
}
