/*
 * Keeps per-reason statistics for "in_detection_event" intents, a combined "total" entry and a
 * list of per-event details, all held in one map and mirrored to a JSON file in the SDK directory.
 * The constructor rebuilds the map from that file, or writes an empty one when it is missing.
 * handleIntent updates three entries per event and rewrites the file. toJson returns the file as
 * it stood and then clears memory and file, so each report covers only events since the last call;
 * start deletes the file alone.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records in-detection events per reason name, plus a "total" entry and a "details" list of
 * individual events. Everything is persisted to "gallevo_inDetectionStateMetricFile" after every
 * change.
 */
public class InDetectionStateMetricGenerator extends IntentHandler {

  /**
   * Holds three running-average groups: events whose status is IN_DRIVE, all other non-TEARDOWN
   * events, and a total over both. The NumGPSPoints averages are fed from the event's confidence
   * value.
   */
  private static class InDetectionStateMetrics {
    int tripStartCount;
    long tripStartAverageDuration;
    int tripStartAverageNumGPSPoints;
    int falseInDetectionCount;
    long falseInDetectionAverageDuration;
    int falseInDetectionAverageNumGPSPoints;
    int totalCount;
    long totalAverageDuration;
    int totalAverageNumGPSPoints;

    public InDetectionStateMetrics() {
      tripStartCount = 0;
      tripStartAverageDuration = 0;
      tripStartAverageNumGPSPoints = 0;
      falseInDetectionCount = 0;
      falseInDetectionAverageDuration = 0;
      falseInDetectionAverageNumGPSPoints = 0;
      totalCount = 0;
      totalAverageDuration = 0;
      totalAverageNumGPSPoints = 0;
    }

    /**
     * TEARDOWN events change nothing. Each average is rebuilt as old average times old count plus
     * the new value, divided by the new count with integer division. For example, an IN_DRIVE
     * event with timestamp 40 after one earlier event averaging 25 gives (25 + 40) / 2 = 32. The
     * total group takes the same step for every counted event, so for a cell built by the
     * no-argument constructor totalCount equals tripStartCount plus falseInDetectionCount.
     */
    public void accumulate(DetectionEvent detectionEvent) {
      if(detectionEvent.getStatus() != TripState.TEARDOWN) {
        if (detectionEvent.getStatus() == TripState.IN_DRIVE) {
          tripStartCount += 1;
          long currentDurationSum = tripStartAverageDuration * (tripStartCount - 1);
          currentDurationSum += detectionEvent.getTimestamp();
          tripStartAverageDuration = currentDurationSum/tripStartCount;

          int currentNumPtSum = tripStartAverageNumGPSPoints * (tripStartCount - 1);
          currentNumPtSum += detectionEvent.getConfidence();
          tripStartAverageNumGPSPoints = currentNumPtSum/tripStartCount;
        } else {
          falseInDetectionCount += 1;
          long currentDurationSum = falseInDetectionAverageDuration * (falseInDetectionCount - 1);
          currentDurationSum += detectionEvent.getTimestamp();
          falseInDetectionAverageDuration = currentDurationSum/falseInDetectionCount;

          int currentNumPtSum = falseInDetectionAverageNumGPSPoints * (falseInDetectionCount - 1);
          currentNumPtSum += detectionEvent.getConfidence();
          falseInDetectionAverageNumGPSPoints = currentNumPtSum/falseInDetectionCount;
        }
        totalCount += 1;
        long currentTotalDurationSum = totalAverageDuration * (totalCount - 1);
        currentTotalDurationSum += detectionEvent.getTimestamp();
        totalAverageDuration = currentTotalDurationSum/totalCount;

        int currentTotalNumPtSum = totalAverageNumGPSPoints * (totalCount - 1);
        currentTotalNumPtSum += detectionEvent.getConfidence();
        totalAverageNumGPSPoints = currentTotalNumPtSum/totalCount;
      }
    }

    /**
     * terminatedCount is written as a constant 0 and is not read back by the JSON constructor. A
     * JSONException yields null, which makes writeToFile skip the write.
     */
    public JSONObject toJson() {
      JSONObject result = new JSONObject();
      try {
        result.put("tripStartCount", tripStartCount);
        result.put("tripStartAverageDuration", tripStartAverageDuration);
        result.put("tripStartAverageNumGPSPoints", tripStartAverageNumGPSPoints);
        result.put("falseInDetectionCount", falseInDetectionCount);
        result.put("falseInDetectionAverageDuration", falseInDetectionAverageDuration);
        result.put("falseInDetectionAverageNumGPSPoints", falseInDetectionAverageNumGPSPoints);
        result.put("totalCount", totalCount);
        result.put("totalAverageDuration", totalAverageDuration);
        result.put("totalAverageNumGPSPoints", totalAverageNumGPSPoints);
        result.put("terminatedCount", 0);
        return result;
      } catch(JSONException ex) {
        Logger.log("InDetectionStateMetricGenerator$InDetectionStateMetrics", "toJson",
            MessageBuilder.appendJsonMessage(ex, MessageBuilder.newStringBuilder(
                "Exception occurred when trying to convert inDetectionState metrics " +
                "to JSON: ")));
        return null;
      }
    }

    /**
     * On a missing field, the earlier fields keep their parsed values and the remaining ones stay
     * zero.
     */
    public InDetectionStateMetrics(JSONObject in) {
      try {
        this.tripStartCount = in.getInt("tripStartCount");
        this.tripStartAverageDuration = in.getLong("tripStartAverageDuration");
        this.tripStartAverageNumGPSPoints = in.getInt("tripStartAverageNumGPSPoints");
        this.falseInDetectionCount = in.getInt("falseInDetectionCount");
        this.falseInDetectionAverageDuration = in.getLong("falseInDetectionAverageDuration");
        this.falseInDetectionAverageNumGPSPoints = in.getInt("falseInDetectionAverageNumGPSPoints");
        this.totalCount = in.getInt("totalCount");
        this.totalAverageDuration = in.getLong("totalAverageDuration");
        this.totalAverageNumGPSPoints = in.getInt("totalAverageNumGPSPoints");
      } catch (JSONException ex) {
        Logger.logMessage(MessageBuilder.appendJsonMessage(ex, MessageBuilder.newStringBuilder(
            "Couldn't extract field from JSON object when creating " +
            "metric: ")));
      }
    }
  }

  /**
   * One event's record in the "details" list. As a non-static inner class, each instance holds a
   * reference to the enclosing generator.
   */
  private class InDetectionDetail {
    private long duration;
    private String nextState;
    private String nextStateReason;
    private int previousActivityInDriveConfidence;
    private int currentActivityInDriveConfidence;

    public InDetectionDetail(long duration, String nextState, String nextStateReason, int
        previousActivityInDriveConfidence, int currentActivityInDriveConfidence) {
      this.duration = duration;
      this.nextState = nextState;
      this.nextStateReason = nextStateReason;
      this.previousActivityInDriveConfidence = previousActivityInDriveConfidence;
      this.currentActivityInDriveConfidence = currentActivityInDriveConfidence;
    }

    /**
     * Reads fields the same way as the metrics constructor: fields after a missing one stay at
     * their Java defaults, which is null for the strings.
     */
    public InDetectionDetail(JSONObject in) {
      try {
        this.duration = in.getLong("duration");
        this.nextState = in.getString("nextState");
        this.nextStateReason = in.getString("nextStateReason");
        this.previousActivityInDriveConfidence = in.getInt("previousActivityInDriveConfidence");
        this.currentActivityInDriveConfidence = in.getInt("currentActivityInDriveConfidence");
      } catch (JSONException ex) {
        Logger.logMessage(MessageBuilder.appendJsonMessage(ex, MessageBuilder.newStringBuilder(
            "Couldn't extract field from JSON object when creating " +
                "metric: ")));
      }
    }
  }

  private static final List<String> inDetectionEventNames =
      Collections.singletonList("in_detection_event");
  /**
   * Holds values of two types: reason names and "total" map to InDetectionStateMetrics, while
   * "details" maps to an ArrayList of InDetectionDetail. Every read casts according to the key.
   */
  private Map<String, Object> metricsByKey;
  private Context context;

  public InDetectionStateMetricGenerator(Context context) {
    this.context = context;
    SdkUtils.migrateLegacyFile(context, "gallevo_inDetectionStateMetricFile");
    metricsByKey = new HashMap<>();
    File file = new File(SdkUtilities.getSdkDirectory(this.context),
        "gallevo_inDetectionStateMetricFile");
    // A missing file gets an empty map written at once, so the file exists from construction
    // onward unless that write fails.
    if(!file.exists()) {
      reset();
      return;
    }

    JSONObject json = readFromFile();
    if (json != null) {
      try {
        Iterator<String> it = json.keys();
        boolean containsDetails = false;
        while (it.hasNext()) {
          String metricOverlays = it.next();
          // The details are parsed after the loop, and every other key is parsed as a metrics
          // object. A JSONException ends loading with whatever was read so far.
          if (!metricOverlays.equals("details")) {
            metricsByKey.put(metricOverlays, new InDetectionStateMetrics(json.getJSONObject
                (metricOverlays)));
          }
          else
            containsDetails = true;
        }
        if (containsDetails) {
          JSONArray details = json.getJSONArray("details");
          ArrayList<InDetectionDetail> returnObj = new ArrayList<>();
          for (int i = 0; i < details.length(); ++i) {
            JSONObject det = details.getJSONObject(i);
            returnObj.add(new InDetectionDetail(det));
          }
          metricsByKey.put("details", returnObj);
        }
      } catch (JSONException ex) {
        Logger.log("InDetectionStateMetricGenerator", "loadGeneratorFields",
            MessageBuilder.appendJsonMessage(ex, MessageBuilder.newStringBuilder(
                "Error occurred extracting inDetectionState metric field from JSON:" +
                " ")));
      }
    }
  }

  /**
   * Serializes each metrics entry under its key and the details list as an array of objects with
   * the five detail fields, then writes the result in one call.
   */
  private void writeToFile() {
    JSONObject json = new JSONObject();
    for(String key : metricsByKey.keySet()) {
      // Any key other than "details" is cast to a metrics object, which matches how handleIntent
      // and the constructor fill the map.
      if(!key.equals("details")) {
        InDetectionStateMetrics metric = (InDetectionStateMetrics)metricsByKey.get(key);
        JSONObject metricJson = metric.toJson();
        // A failed conversion returns before the file write, so the previous file stays as it was.
        if (metricJson == null) {
          return;
        }
        try {
          json.put(key, metricJson);
        } catch (JSONException ex) {
          Logger.log("InDetectionStateMetricGenerator", "writeToFile",
              MessageBuilder.appendExceptionMessage(ex,
                  new StringBuilder("Couldn't store metrics for: " + key + ": ")));
        }
      }
      else {
        ArrayList<InDetectionDetail> detailsList = (ArrayList<InDetectionDetail>)metricsByKey.get
            ("details");
        JSONArray detailsJson = new JSONArray();
        for (InDetectionDetail detail : detailsList) {
          JSONObject detailJson = new JSONObject();
          try {
            detailJson.put("duration", detail.duration);
            detailJson.put("nextState", detail.nextState);
            detailJson.put("nextStateReason", detail.nextStateReason);
            detailJson.put("previousActivityInDriveConfidence", detail
                .previousActivityInDriveConfidence);
            detailJson.put("currentActivityInDriveConfidence", detail
                .currentActivityInDriveConfidence);
          } catch(JSONException ex) {
            Logger.log("InDetectionStateMetricGenerator", "writeToFile",
                MessageBuilder.appendExceptionMessage(ex,
                    MessageBuilder.newStringBuilder("Couldn't store metrics for: details: ")));
          }
          // The detail is appended even if one of its puts failed, so an incomplete object can
          // reach the file.
          detailsJson.put(detailJson);
        }
        try {
          json.put("details", detailsJson);
        } catch(JSONException ex) {
          Logger.log("InDetectionStateMetricGenerator", "writeToFile",
              MessageBuilder.appendExceptionMessage(ex,
                  MessageBuilder.newStringBuilder("Couldn't store metrics for: details: ")));
        }
      }
    }
    try {
      SdkUtils.writeFileToSdkDir(this.context, "gallevo_inDetectionStateMetricFile",
          json.toString().getBytes());
    } catch (FileNotFoundException ex) {
      Logger.log("InDetectionStateMetricGenerator", "writeToFile", "Error opening inDetectionState" +
          " metric file: " + ex.getMessage());
    } catch (IOException ex) {
      Logger.log("InDetectionStateMetricGenerator", "writeToFile",
          MessageBuilder.appendExceptionMessage(ex,
              MessageBuilder.newStringBuilder("Unable to close inDetectionState metric output stream: ")));
    }
  }

  @Override
  void start() {
    File file = new File(SdkUtilities.getSdkDirectory(context),
        "gallevo_inDetectionStateMetricFile");
    // Only the file is deleted. metricsByKey keeps its entries, and the next write recreates the
    // file from them.
    if(!file.delete()) {
      Logger.e("InDetectionStateMetricGenerator", "deleteMetricFile",
          MessageBuilder.appendFileName(file, MessageBuilder.newStringBuilder("Unable to" +
              " delete file: ")));
    }
  }

  private void reset() {
    metricsByKey = new HashMap<>();
    writeToFile();
  }

  private JSONObject readFromFile() {
    return SdkUtils.readJsonFromFile(this.context, "gallevo_inDetectionStateMetricFile");
  }

  @Override
  public JSONObject toJson() {
    // The read happens before the map is cleared. The caller therefore gets every event since the
    // last call, while the file is rewritten as an empty object.
    JSONObject json = SdkUtils.readJsonFromFile(this.context,
        "gallevo_inDetectionStateMetricFile");
    metricsByKey = new HashMap<>();
    writeToFile();
    return json;
  }

  @Override
  public List<String> getKeys() {
    return inDetectionEventNames;
  }

  @Override
  public MetricType getType() {
    return MetricType.InDetectionState;
  }

  @Override
  public void handleIntent(Intent intent) {
    if (intent.getAction().equals("in_detection_event")) {
      DetectionEvent event = intent.getParcelableExtra("in_detection_event");

      // Each event updates its reason entry and "total", and entries are created on first use. A
      // reason named "total" shares that entry and is accumulated twice.
      if (!metricsByKey.containsKey(event.getReasonName())) {
        metricsByKey.put(event.getReasonName(), new InDetectionStateMetrics());
      }
      ((InDetectionStateMetrics) metricsByKey.get(event.getReasonName())).accumulate(event);

      if (!metricsByKey.containsKey("total")) {
        metricsByKey.put("total", new InDetectionStateMetrics());
      }
      ((InDetectionStateMetrics) metricsByKey.get("total")).accumulate(event);

      // Every event adds a detail, TEARDOWN included, even though accumulate ignores TEARDOWN. The
      // detail stores the timestamp as duration, the status name as nextState, the source as
      // nextStateReason, the priority as previousActivityInDriveConfidence and the severity as
      // currentActivityInDriveConfidence. The list keeps growing until toJson or reset replaces
      // the map.
      if (!metricsByKey.containsKey("details")) {
        metricsByKey.put("details", new ArrayList<InDetectionDetail>());
      }
      ((ArrayList<InDetectionDetail>)metricsByKey.get("details")).add(new InDetectionDetail(event
          .getTimestamp(),
          event.getStatus().name(), event.getSource(), event.getPriority(), event.getSeverity()));

      // The whole map, details list included, is serialized again on every event.
      writeToFile();
    }
  }
}
