/*
 * Connects to the fused location provider through its base class. Once connected, it registers
 * itself for updates with the stored LocationRequest on the ZdHandlers looper. Each update is
 * filtered for freshness and order, converted to a GPS and forwarded to one LocationListener2,
 * which the two factory methods choose: HighFreqLocationCallback or GpsUpdateHandler. Before
 * disconnecting, the listener's onStop runs and updates are removed. updateRequest swaps in a new
 * request and, when connected, restarts so the new one takes effect.
 */
package com.gallevo.sdk.detection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.GooglePlayApiHelper;
import com.gallevo.sdk.utilities.GpsReading;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

public class LocationUpdateManager extends com.gallevo.sdk.manager.LocationUpdateManager implements LocationListener {

  interface LocationListener2 {

    void onLocation(GPS g);

    void onStop();
  }

  private static final String TAG = "LocationUpdateManager";

  private LocationRequest request;
  private LocationListener2 callback;
  /**
   * Wall-clock time of the last forwarded fix, starting at 0; later fixes older than this are
   * dropped.
   */
  private long lastFixTime;

  private LocationUpdateManager(Context context, LocationRequest request, LocationListener2 callback) {
    super(context);
    this.request = request;
    this.callback = callback;
  }

  public static LocationUpdateManager createWithGpsSink(Context context, DataStore sink, LocationRequest request) {
    HighFreqLocationCallback callback = new HighFreqLocationCallback(sink);
    return new LocationUpdateManager(context, request, callback);
  }

  public static LocationUpdateManager createWithGpsUpdateHandler(Context context, DataStore sink, LocationRequest request) {
    GpsUpdateHandler callback = new GpsUpdateHandler(sink);
    return new LocationUpdateManager(context, request, callback);
  }

  @Override
  protected void onLocationClientConnected() {
    LocationRequest clientRequest = request;
    Logger.log(TAG, "handleStart", "Location request interval " + clientRequest.getInterval() + ", fastest " + clientRequest.getFastestInterval()
        + " power=" + clientRequest.getPriority(), new Object[0]);

    // Without a client nothing is registered, and the failure is only logged and reported.
    if (client == null) {
      Logger.log(TAG, "handleStart",
          "IllegalState: GoogleApiClient null when starting location updates",
          new Object[0]);
      ErrorReporter.report(
          "IllegalState: GoogleApiClient null when starting location updates");
      return;
    }

    GooglePlayApiHelper.addResultLogger(LocationServices.FusedLocationApi.requestLocationUpdates(client, clientRequest, LocationUpdateManager.this, ZdHandlers.getLooper()),
        TAG + ":requestLocationUpdates");
  }

  @Override
  @SuppressLint(value = "NewApi")
  public void onLocationChanged(Location location) {
    SdkUtilities.ensureOnExecutorThread();

    // Fixes that arrive after disconnecting are ignored.
    if (!connected)
      return;

    // Elapsed-realtime nanoseconds become milliseconds before conversion to wall-clock time.
    long elapsedRealtimeMillis = location.getElapsedRealtimeNanos() / 1000000;
    long ts = Clock.toWallClock(elapsedRealtimeMillis);
    long now = Clock.now();

    // Keeps only fixes that are in order, not in the future and at most 2000 ms old. For example,
    // with now at 10,000 a fix at 7,500 is 2,500 ms old and is dropped. A fix at 8,500 passes if
    // it is not earlier than lastFixTime; a fix equal to lastFixTime also passes.
    if (ts < lastFixTime || ts > now || now - ts > 2000)
      return;

    lastFixTime = ts;
    GPS gps = SdkUtilities.toGps(location);
    callback.onLocation(gps);
    Logger.debug(TAG, "onLocationChanged", location.toString());
  }

  public void updateRequest(LocationRequest newRequest) {
    // With no client the new request is discarded, not stored.
    if (client == null)
      return;

    // Only a priority change counts; a request that differs only in its intervals is ignored and
    // the old request stays. When connected, stop and start re-register updates with the new
    // request; otherwise the request is just stored for the next connection.
    if (newRequest.getPriority() != request.getPriority()) {
      if (client.isConnected()) {
        stop();
        request = newRequest;
        start();
      } else {
        request = newRequest;
      }
    }
  }

  @Override
  protected void onConnectionAttemptDone() {
  }

  @Override
  protected void prepareDisconnect() {
    // The listener is told to stop first, even when the client turns out to be missing below.
    this.callback.onStop();

    if (client == null) {
      Logger.log(TAG, "handleStop",
          "IllegalState: GoogleApiClient null when stopping location updates",
          new Object[0]);
      ErrorReporter.report(
          "IllegalState: GoogleApiClient null when stopping location updates");
      return;
    }

    GooglePlayApiHelper.addResultLogger(LocationServices.FusedLocationApi.removeLocationUpdates(client, LocationUpdateManager.this),
        TAG + ":removeLocationUpdates");
    Logger.log(TAG, "handleStop", "Stopped location updates", new Object[0]);
  }

  // Copies the raw fix and adds the smoothed speed and position.
  static GPS toSmoothedGps(GpsReading reading) {
    GPS raw = reading.gps;
    GPS.Builder builder = new GPS.Builder();
    builder.timestamp = raw.timestamp;
    builder.altitude = raw.altitude;
    builder.latitude = raw.latitude;
    builder.longitude = raw.longitude;
    builder.course = raw.course;
    builder.horizontalAccuracy = raw.horizontalAccuracy;
    builder.rawSpeed = raw.rawSpeed;
    builder.estimatedSpeed = reading.estimatedSpeed;
    builder.smoothedLatitude = reading.smoothedLatitude;
    builder.smoothedLongitude = reading.smoothedLongitude;
    return builder.build();
  }
}
