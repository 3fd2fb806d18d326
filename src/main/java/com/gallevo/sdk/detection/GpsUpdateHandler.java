package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.GpsSampleFilter;

/**
 * Handles new GPS points by passing them to a GpsSampleFilter instance (speedEstimator).
 */
final class GpsUpdateHandler implements LocationUpdateManager.LocationListener2 {
    /**
     * The DataStore instance to which the GPS points are eventually delivered.
     */
    final DataStore driveDetector;

    private GpsSampleFilter speedEstimator;

    /**
     * Construct a new GPSUpdateHandler instance
     * @param dataStore DataStore instance which processes each GPS point handled by this
     */
    GpsUpdateHandler(DataStore dataStore) {
        this.driveDetector = dataStore;
        // The listener holds this handler, so filtered points reach driveDetector.
        this.speedEstimator = new GpsSampleFilter(new SpeedEstimateListener(this));
    }

    @Override
    public void onLocation(GPS point) {
        this.speedEstimator.addPoint(point);
    }

    @Override
    public void onStop() {
        // Clears filter state so the next trip does not smooth with old points.
        this.speedEstimator.reset();
    }
}
