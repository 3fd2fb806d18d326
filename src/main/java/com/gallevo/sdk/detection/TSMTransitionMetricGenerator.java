/*
 * Counts trip state machine transitions for each pair of states and mirrors the counts to a JSON
 * file in the SDK directory. The in-memory metricsMap, keyed by end state and then start state, is
 * loaded from the file in the constructor, or an empty file is written when none exists.
 * handleIntent bumps a count and writes the whole map back after each change. toJson returns the
 * file contents and resets both the map and the file to empty.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TSMTransitionMetricGenerator extends IntentHandler {

  private static final List<String> eventNames =
    Collections.singletonList("trip_state_machine_transition_event");
  /**
   * Maps end state name to start state name to counter; the nesting matches the JSON file layout.
   */
  private Map<String, Map<String, TSMTransitionMetrics>> metricsMap;
  private Context context = null;


  public TSMTransitionMetricGenerator(Context context) {
    this.context = context;

    SdkUtils.migrateLegacyFile(context, "gallevo_TSMTransitionMetricFile");
    metricsMap = new HashMap<>();
    File file = new File(
      SdkUtilities.getSdkDirectory(this.context),
      "gallevo_TSMTransitionMetricFile"
    );
    // With no file yet, an empty map is written so later reads find a file.
    if (!file.exists()) {
      resetMetrics();
    } else {
      JSONObject top = readMetricsFile();
      // A file that reads as null leaves the map empty. A JSONException stops loading partway,
      // keeping any end states already added.
      if (top != null) {
        try {
          Iterator<String> endStates = top.keys();
          while (endStates.hasNext()) {
            String endState = endStates.next();
            Map<String, TSMTransitionMetrics> map = new HashMap<>();
            JSONObject startStatesJson = top.getJSONObject(endState);
            Iterator<String> startStatesIter = startStatesJson.keys();
            while (startStatesIter.hasNext()) {
              String startStateName = startStatesIter.next();
              TSMTransitionMetrics t =
                new TSMTransitionMetrics(startStatesJson.getJSONObject(startStateName));
              map.put(startStateName, t);
            }
            metricsMap.put(endState, map);
          }
        } catch (JSONException e) {
          Logger.log("TSMTransitionMetricGenerator", "loadGeneratorFields",
            "Error occurred extracting gps usage metric field from JSON: " + e.getMessage());
        }
      }
    }
  }

  /**
   * Serializes the nested map as {end: {start: {count: n}}} and overwrites the file. If any
   * counter fails to serialize, the method returns before writing, so the previous file stays in
   * place.
   */
  private void writeMetricsToFile() {
    JSONObject metrics = new JSONObject();
    for (String endState : metricsMap.keySet()) {
      Map<String, TSMTransitionMetrics> startStateMap = metricsMap.get(endState);
      JSONObject startStateMetricsObject = new JSONObject();
      for (String startState : startStateMap.keySet()) {
        TSMTransitionMetrics t = startStateMap.get(startState);
        JSONObject transitionMetric = t.toJson();
        if (transitionMetric == null) {
          return;
        }
        try {
          startStateMetricsObject.put(startState, transitionMetric);
        } catch (JSONException e) {
          Logger.log("TSMTransitionMetricGenerator", "writeToFile",
              "Couldn't store metrics for: " + startState + ": " + e.getMessage());
        }
      }

      try {
        metrics.put(endState, startStateMetricsObject);
      } catch (JSONException e) {
        Logger.log("TSMTransitionMetricGenerator", "writeToFile",
            "Couldn't store metrics for: " + endState + ": " + e.getMessage());
      }
    }

    try {
      SdkUtils.writeFileToSdkDir(
        context,
        "gallevo_TSMTransitionMetricFile",
        metrics.toString().getBytes());
    } catch (FileNotFoundException e) {
      Logger.log("TSMTransitionMetricGenerator", "writeToFile",
          "Error opening state change metric file: " + e.getMessage());
    } catch (IOException e) {
      Logger.log("TSMTransitionMetricGenerator", "writeToFile",
          "Unable to close state change metric output stream: " + e.getMessage());
    }
  }

  /**
   * Only the constructor calls this, when no file exists yet.
   */
  private void resetMetrics() {
    metricsMap = new HashMap<>();
    writeMetricsToFile();
  }

  private JSONObject readMetricsFile() {
    return SdkUtils.readJsonFromFile(context, "gallevo_TSMTransitionMetricFile");
  }

  @Override
  void start() {
    File file = new File(
      SdkUtilities.getSdkDirectory(context),
      "gallevo_TSMTransitionMetricFile"
    );
    boolean result = file.delete();
    if (!result) {
      Logger.e("TSMTransitionMetricGenerator", "deleteMetricFile",
          "Unable to delete file: " + file);
    }
  }

  @Override
  public JSONObject toJson() {
    // The file is read before the reset, so the returned object holds every transition counted
    // since the last collection; afterwards the file contains an empty object.
    JSONObject transitionMetric =
      SdkUtils.readJsonFromFile(context, "gallevo_TSMTransitionMetricFile");
    metricsMap = new HashMap<>();
    writeMetricsToFile();
    return transitionMetric;
  }

  @Override
  public List<String> getKeys() {
    return eventNames;
  }

  @Override
  public MetricType getType() {
    return MetricType.TripStateMachineTransition;
  }

  @Override
  public void handleIntent(Intent intent) {
    if (intent.getAction().equals("trip_state_machine_transition_event")) {
      StateTransition state =
        (StateTransition) intent.getParcelableExtra("trip_state_machine_transition_event");
      // Missing end-state or start-state entries are created at count zero, so the lookup below
      // always finds a counter. Example: a first A to B transition stores {B: {A: {count: 1}}},
      // and a second one raises that count to 2.
      if (!metricsMap.containsKey(state.getEndStateName())) {
        Map<String, TSMTransitionMetrics> map = new HashMap<>();
        map.put(state.getStartStateName(), new TSMTransitionMetrics());
        metricsMap.put(state.getEndStateName(), map);
      } else {
        Map<String, TSMTransitionMetrics> map = metricsMap.get(state.getEndStateName());
        if (!map.containsKey(state.getStartStateName())) {
          map.put(state.getStartStateName(), new TSMTransitionMetrics());
        }
      }
      TSMTransitionMetrics transition =
          metricsMap.get(state.getEndStateName()).get(state.getStartStateName());
      transition.count++;
      // The file is rewritten after every single transition.
      writeMetricsToFile();
    }
  }

  /**
   * Holds one transition count; it is serialized as {count: n}.
   */
  private static class TSMTransitionMetrics {
    private int count = 0;

    private TSMTransitionMetrics() {
    }

    /**
     * A missing count field leaves count at zero.
     */
    private TSMTransitionMetrics(JSONObject obj) {
      try {
        count = obj.getInt("count");
      } catch (JSONException e) {
        Logger.print(
          "Couldn't extract field from JSON object when creating metric: " + e.getMessage());
      }
    }

    /**
     * Returns null only when the count can't be stored, and that null makes writeMetricsToFile
     * skip the write.
     */
    private JSONObject toJson() {
      JSONObject gpsMetric = new JSONObject();
      try {
        gpsMetric.put("count", count);
      } catch (JSONException e) {
        Logger.log("TSMTransitionMetricGenerator$TSMTransitionMetrics", "toJson",
            "Exception occurred when trying to convert gpsUsage metrics to JSON: "
                + e.getMessage());
        return null;
      }
      return gpsMetric;
    }
  }
}
