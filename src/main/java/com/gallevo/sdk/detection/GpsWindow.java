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

    /**
     * Opens a window of consecutive fixes at this one: it becomes the first fix, and its time the
     * window's earlier bound (endTimestamp).
     */
    public void setStartGps(GPS gps) {
        startGps = gps;
        endTimestamp = gps.timestamp;
    }

    /**
     * Extends a window of consecutive fixes to this one: it becomes the last fix, and its time the
     * window's later bound (startTimestamp).
     */
    public void addGps(GPS gps) {
        endGps = gps;
        startTimestamp = gps.timestamp;
    }
}
