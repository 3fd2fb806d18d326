/*
 * Finds over-speed stretches in a finished trip and stores each as an OverSpeeding event. Nothing
 * happens per fix. At trip end, the trip's GPS points are read from the DataStore, smoothed by
 * GpsPointProcessor and walked pairwise through updateSpeedState. That method opens, extends and
 * closes the single SpeedingState, and emitSpeedingEvent turns a closed state into an event and
 * clears it.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.GpsPointProcessor;
import com.gallevo.sdk.utilities.GpsReading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedingDetector extends TripEventHandler {

  /**
   * Null while no run is open; only one run is tracked at a time.
   */
  private SpeedingState state;

  public SpeedingDetector(DataStore listener, long tripStartTimestamp,
                          boolean uploadEvents) {
    super(listener, tripStartTimestamp, uploadEvents);
  }

  private static class SpeedingState {

    public GpsReading startSample;
    public GpsReading endSample;

    public long startTime = -1;
    public long endTime = -1;
    ArrayList<Double> speeds;

    public SpeedingState() {
      speeds = new ArrayList<>();
    }
  }

  private void updateSpeedState(GpsReading sample, GpsReading prevSample) {
    final long GAP_THRESHOLD_MS = 1000 * 60;
    if (sample.timestamp - prevSample.timestamp > GAP_THRESHOLD_MS) {
      // gaps longer than GAP_THRESHOLD_MS are considered end markers
      if (state != null) {
        state.endTime = prevSample.timestamp;
        state.endSample = prevSample;
      }
      // generate a speeding event if possible
      emitSpeedingEvent();
    } else {
      // speeding threshold, in m/s
      if (sample.estimatedSpeed > 33.52083333333333) {
        if (state == null) {
          state = new SpeedingState();
          // The run starts at the previous sample's time but at the current sample's position.
          // Every speeding sample's speed is collected for the average and the maximum.
          state.startTime = prevSample.timestamp;
          state.endTime = -1;
          state.startSample = sample;
        }
        state.speeds.add(sample.estimatedSpeed);
      } else if (state != null) {
        state.endTime = prevSample.timestamp;
        state.endSample = sample;
        emitSpeedingEvent();
      }
    }
  }

  private void emitSpeedingEvent() {
    // A state that fails these checks, such as one still open with endTime -1, is left in place
    // rather than cleared.
    boolean validTags = state != null && state.startTime > 0 && state.endTime > 0 &&
              state.startSample != null && state.endSample != null && !state.speeds.isEmpty();
    if (validTags) {
      // A run must last over 15000 ms. With startTime 100,000, an end at 118,000 gives 18,000 and
      // an event. An end at 112,000 gives 12,000, and the run is dropped without one.
      if (state != null && (state.endTime - state.startTime) > 15000) {
        Double averageSpeed = SdkUtils.average(state.speeds);
        Double maxSpeed = Collections.max(state.speeds);

        final double TEMP_STATIC_SPEED_LIMIT = 75; // MPH
        final double MS2MPH = 2.237414543194531;
        JSONObject metaData = new JSONObject();
        try {
          metaData.put("user_speed_mph", averageSpeed * MS2MPH);
          metaData.put("max_user_speed_mph", maxSpeed * MS2MPH);
          metaData.put("speed_limit_mph", TEMP_STATIC_SPEED_LIMIT);
        } catch (JSONException e) {
          ErrorReporter.report(e);
        }

        String version = "sdk_speeding_v1";
        Event.Builder builder = new Event.Builder(DrivingEventType.OverSpeeding, version, state.startTime,
            prod);
        builder.timestampEnd = state.endTime;
        builder = builder.setStartLocation(state.startSample.smoothedLatitude,
            state.startSample.smoothedLongitude).setEndLocation(state.endSample.smoothedLatitude,
            state.endSample.smoothedLongitude);
        builder.data = metaData.toString();
        Event event = builder.build();
        storeEvent(event);
      }
      // clear events
      state = null;
    }
  }

  @Override
  public void onTripEnd(long tripEndTimestamp) {
    ArrayList<GPS> gpsList = dataStore.getGpsBetween(tripStartTimestamp,
        tripEndTimestamp, -1, 65);
    GpsPointProcessor gpsProcessor = new GpsPointProcessor(gpsList);
    List<GpsReading> samples = gpsProcessor.buildSmoothedPoints();
    if (samples.isEmpty()) {
      return;
    }
    for (int i = 1; i < samples.size(); i++) {
      updateSpeedState(samples.get(i), samples.get(i - 1));
    }
    // Pairing the last sample with itself gives a zero gap, so it is judged by speed alone. A slow
    // last sample closes an open run, and a fast one adds its speed again.
    GpsReading lastElt = samples.get(samples.size() - 1);
    updateSpeedState(lastElt, lastElt);

    // Whatever run is still open ends at the trip's last sample.
    if (state != null) {
      // treat trip end as last sample
      state.endTime = lastElt.timestamp;
      state.endSample = lastElt;
    }
    emitSpeedingEvent();
  }

  @Override
  public void onGps(GPS gps) {
    // no-op
  }

  @Override
  public void onMotion(Motion motion) {
    // no-op
  }

}
