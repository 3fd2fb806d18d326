/*
 * Filter listener that turns each filtered GPS reading into a new GPS record, combining the raw
 * fix with the filter's estimated speed and smoothed coordinates. It logs the record and hands it
 * to the no-power receiver's trip detection.
 */
package com.gallevo.sdk.receiver;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.GpsReading;
import com.gallevo.sdk.utilities.GpsSampleFilter;
import com.gallevo.sdk.utilities.Logger;

import java.util.Locale;

class SpeedEstimateCallback implements GpsSampleFilter.FilterListener {

  final NoPowerLocationUpdateReceiver receiver;

  SpeedEstimateCallback(NoPowerLocationUpdateReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public void onPoint(GpsReading gpsReading, boolean needsSmoothing) {
    GPS rawGps = gpsReading.gps;
    GPS.Builder builder = new GPS.Builder();
    builder.timestamp = rawGps.timestamp;
    builder.altitude = rawGps.altitude;
    builder.latitude = rawGps.latitude;
    builder.longitude = rawGps.longitude;
    builder.course = rawGps.course;
    builder.horizontalAccuracy = rawGps.horizontalAccuracy;
    builder.rawSpeed = rawGps.rawSpeed;
    builder.estimatedSpeed = gpsReading.estimatedSpeed;
    builder.smoothedLatitude = gpsReading.smoothedLatitude;
    builder.smoothedLongitude = gpsReading.smoothedLongitude;
    GPS gps = builder.build();
    // Locale.US keeps the decimal separator a dot in the debug line, whatever the device locale
    // is.
    Logger.debug("NoPowerLocationUpdateReceiver$2", "processEstimatedSpeed",
        String.format(Locale.US, "ts=%d, lat=%f, lon=%f," + " rSpeed=%f, smLat=%f, smLon=%f,"
                + " estSpeed=%f", gps.timestamp, gps.latitude, gps.longitude,
            gps.rawSpeed, gps.smoothedLatitude, gps.smoothedLongitude, gps.estimatedSpeed));
    // Detection receives the built record rather than the raw one, so it sees the estimated speed
    // and smoothed position.
    NoPowerLocationUpdateReceiver.doTripDetection(receiver, gps);
  }
}
