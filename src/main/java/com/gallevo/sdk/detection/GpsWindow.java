package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;

public class GpsWindow {
    // Timestamp of the window begin
    public long startTimestamp;
    // Timestamp of the window end
    public long endTimestamp;

    public GPS startGps;
    public GPS endGps;

    /**
     * -1 marks a window edge not yet set; the GPS fields stay null until set.
     */
    public GpsWindow () {
        startTimestamp = -1;
        endTimestamp = -1;
    }

    /**
     * Takes the window end time from the GPS sample's own timestamp.
     */
    public void setEnd(GPS gps) {
        endTimestamp = gps.timestamp;
        endGps = gps;
    }

    public void setStart(GPS gps) {
        startTimestamp = gps.timestamp;
        startGps = gps;
    }
}
