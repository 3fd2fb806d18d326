/*
 * Feeds GPS points into a time-windowed DistanceTracker and latches a near-stop flag once the
 * window's maximum spread drops below 200. Nothing in this class clears the flag.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.DistanceTracker;

public class StationaryDetector {

    private boolean nearStop = false;
    private final DistanceTracker window;

    public StationaryDetector(long windowMillis) {
        window = new DistanceTracker(windowMillis, 10);
    }

    public synchronized void addLocation(GPS point) {
        window.addGps(point);
        double spread = window.getMaxSpread();
        window.getLastWindowStart();
        // A negative spread never sets the flag.
        if (spread >= 0 && spread < 200.0) {
            nearStop = true;
        }
    }

    public synchronized boolean getNearStop() {
        return nearStop;
    }
}
