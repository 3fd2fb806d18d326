/*
 * Builds a JSON metric each time toJson is called, counting the recognized activity points
 * recorded over the past 24 hours and splitting them into points inside trip windows and the rest.
 * Only toJson does any work. start and handleIntent are empty, and all data comes from the
 * DataStore passed to the constructor.
 */
package com.gallevo.sdk.detection;

import android.content.Intent;

import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ActivityUsageMetricGenerator counts the recognized activity points of the last day and
 * reports how many of them fall inside and outside of trips.
 */
public class ActivityUsageMetricGenerator extends IntentHandler {
  private static final List<String> usageTables = Collections.singletonList(
          "recognized_activity_usage");
  private DataStore dataStore;

  public ActivityUsageMetricGenerator(DataStore dataStore) {
    this.dataStore = dataStore;
  }

  @Override
  public MetricType getType() {
    return MetricType.RecognizedActivityUsage;
  }

  @Override
  public void start() {
    // Not Implemented
  }

  @Override
  public void handleIntent(Intent intent) {
    // Not Implemented
  }


  @Override
  public JSONObject toJson() {
    long end = Clock.now();
    // The window covers one day before now: 24 * 60 * 60 * 1000 = 86,400,000 ms.
    long start = end - (1 * 24 * 60 * 60 * 1000);
    int outOfTripCount =
            dataStore.getDataPoints(RecognizedActivity.class, start, end, -1).size();
    int inTripCount = 0;
    // For each trip the store returns for the day window, adds the points inside that trip's own
    // range from timestamp to timestampEnd.
    for (Trip trip : dataStore.getTrips(start, end, -1)) {
      inTripCount +=
              dataStore.getDataPoints(RecognizedActivity.class,
                      trip.timestamp, trip.timestampEnd, -1).size();
    }


    JSONObject metric;
    try {
      metric = new JSONObject();
      metric.put("InTripNumPoints", inTripCount);
      // The out-of-trip count is the total minus the in-trip count. For example, 50 points in the
      // day with 30 inside trips gives 20.
      metric.put("OutOfTripNumPoints", outOfTripCount - inTripCount);
    } catch (JSONException exception) {
      Logger.log("ActivityUsageMetricGenerator",
              "finalizeMetric",
              "Error creating Recognized Activity Usage Metric in finalize: %s",
              exception.getMessage());
      // Callers get null instead of a partial metric when building the JSON fails.
      return null;
    }

    return metric;
  }

  @Override
  public List<String> getKeys() {
    return usageTables;
  }
}
