package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.GpsReading;
import com.gallevo.sdk.utilities.GpsSampleFilter;
import com.gallevo.sdk.utilities.Logger;

import java.util.Locale;

/**
 * A FilterListener implementation that attaches to a GpsSampleFilter. This translates any
 * GpsReading point emitted from the GpsSampleFilter to a GPS, and notifies the DataStore
 * of this additional GPS point.
 */
class SpeedEstimateListener implements GpsSampleFilter.FilterListener {
    /**
     * The GpsUpdateHandler that this SpeedEstimateListener is attached to.
     */
    final GpsUpdateHandler gpsUpdateHandler;

    /**
     * Construct a new SpeedEstimateListener instance
     * @param gpsUpdateHandler GpsUpdateHandler instance to which this gets attached
     */
    SpeedEstimateListener(GpsUpdateHandler gpsUpdateHandler) {
        this.gpsUpdateHandler = gpsUpdateHandler;
    }

    @Override
    public void onPoint(GpsReading point, boolean immediateResponse) {
        GPS gps = LocationUpdateManager.toSmoothedGps(point);
        // Locale.US keeps decimal points fixed whatever the device locale is.
        Logger.d("LocationUpdateManager$1$1", "processEstimatedSpeed",
                String.format(Locale.US, "ts=%d, lat=%f, lon=%f, " + "rSpeed=%f, smLat=%f, smLon=%f, estSpeed=%f", gps.timestamp,
                        gps.latitude, gps.longitude, gps.rawSpeed, gps.smoothedLatitude,
                        gps.smoothedLongitude, gps.estimatedSpeed));
        gpsUpdateHandler.driveDetector.processGps(gps, immediateResponse);
    }
}
