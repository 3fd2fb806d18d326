/*
 * Keeps per-type, per-source running averages of GPS usage events and mirrors them to a JSON file
 * in the SDK directory. The constructor rebuilds metricsByTypeAndKey and totalDuration from that
 * file, or writes an empty one when it is missing. handleIntent folds each "gps_usage_event"
 * intent into the maps and rewrites the file at once. toJson hands out the file's contents and
 * then clears both the in-memory state and the file, so each report covers only events since the
 * previous call; start deletes the file without touching memory.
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

/**
 * Collects GPS usage events into running averages per event type and source, and persists them to
 * "gallevo_gpsUsageMetricFile" after every change so the counts survive a restart.
 */
public class GpsUsageMetricGenerator extends IntentHandler {

  /**
   * One running-average cell. The averages are integers recomputed from the count on each event
   * rather than kept as sums.
   */
  private static class GpsUsageMetrics {
    int count;
    long averageDuration;
    int averageNumPoints;

    public GpsUsageMetrics() {
      count = 0;
      averageDuration = 0;
      averageNumPoints = 0;
    }

    /**
     * Rebuilds the previous sum as average times old count, adds the new value and divides by the
     * new count. For example, count 2 with averageDuration 10 and a timestamp of 15 gives (20 +
     * 15) / 3 = 11, because integer division drops the remainder at every step. The duration
     * average is fed from getTimestamp and the point average from getCount.
     */
    public void accumulate(GpsUsageEvent gpsUsageEvent) {
      count += 1;
      long currentDurationSum = averageDuration * (count - 1);
      currentDurationSum += gpsUsageEvent.getTimestamp();
      averageDuration = currentDurationSum/count;

      int currentNumPtSum = averageNumPoints * (count - 1);
      currentNumPtSum += gpsUsageEvent.getCount();
      averageNumPoints = currentNumPtSum/count;
    }

    /**
     * Returns null instead of throwing on a JSONException, and writeToFile treats that null as a
     * reason to skip the whole write.
     */
    public JSONObject toJson() {
      JSONObject result = new JSONObject();
      try {
        result.put("count", count);
        result.put("averageDuration", averageDuration);
        result.put("averageNumPoints", averageNumPoints);
        return result;
      } catch(JSONException ex) {
        Logger.log("GpsUsageMetricGenerator$GpsUsageMetrics", "toJson",
            MessageBuilder.appendJsonMessage(ex, MessageBuilder.newStringBuilder(
                "Exception occurred when trying to convert gpsUsage metrics " +
                "to JSON: ")));
        return null;
      }
    }

    /**
     * Reads the three fields written by toJson. If a field is missing, the fields read before it
     * keep their values and the rest stay zero.
     */
    public GpsUsageMetrics(JSONObject in) {
      try {
        this.count = in.getInt("count");
        this.averageDuration = in.getLong("averageDuration");
        this.averageNumPoints = in.getInt("averageNumPoints");
      } catch (JSONException ex) {
        Logger.logMessage(MessageBuilder.appendJsonMessage(ex, MessageBuilder.newStringBuilder(
            "Couldn't extract field from JSON object when creating metric:" +
            " ")));
      }
    }
  }

  private static final List<String> gpsEventNames =
      Collections.singletonList("gps_usage_event");
  /**
   * Maps an event type name to a map keyed by source name or "total". It is serialized as nested
   * JSON objects, and the top level also carries a "totalDuration" key.
   */
  private Map<String, Map<String, GpsUsageMetrics>> metricsByTypeAndKey;
  private Context context;
  /**
   * Sum of getTimestamp over all events since the last reset, stored next to the metrics under
   * "totalDuration".
   */
  private long totalDuration = 0;

  public GpsUsageMetricGenerator(Context context) {
    this.context = context;
    SdkUtils.migrateLegacyFile(context, "gallevo_gpsUsageMetricFile");
    metricsByTypeAndKey = new HashMap<>();
    File file = new File(SdkUtilities.getSdkDirectory(this.context),
        "gallevo_gpsUsageMetricFile");
    if(!file.exists()) {
      reset();
      return;
    }

    // Every top-level key except "totalDuration" is read back as a type name whose object maps
    // sources to metrics. A JSONException stops the loop and keeps only the types parsed so far.
    JSONObject json = readFromFile();
    if (json != null) {
      try {
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
          String key = it.next();
          if (key.equals("totalDuration")) {
            totalDuration = json.getLong("totalDuration");
          }
          else {
            Map<String, GpsUsageMetrics> metrics = new HashMap<>();
            JSONObject metricMap = json.getJSONObject(key);
            Iterator<String> metricKeys = metricMap.keys();
            while (metricKeys.hasNext()) {
              String metricKey = metricKeys.next();
              GpsUsageMetrics value =
                  new GpsUsageMetrics(metricMap.getJSONObject(metricKey));
              metrics.put(metricKey, value);
            }
            metricsByTypeAndKey.put(key, metrics);
          }
        }
      } catch (JSONException ex) {
        Logger.log("GpsUsageMetricGenerator", "loadGeneratorFields",
            MessageBuilder.appendJsonMessage(ex, MessageBuilder.newStringBuilder(
                "Error occurred extracting gps usage metric field from JSON: ")));
      }
    }
  }

  private void writeToFile() {
    JSONObject json = new JSONObject();
    for(String key : metricsByTypeAndKey.keySet()) {
      Map<String, GpsUsageMetrics> metrics = metricsByTypeAndKey.get(key);
      JSONObject typeJson = new JSONObject();
      for (String metricOverlays : metrics.keySet()) {
        JSONObject metricJson = metrics.get(metricOverlays).toJson();
        // A single metric that fails to convert ends the method before anything is written, so the
        // previous file stays as it was.
        if (metricJson == null) {
          return;
        }
        try {
          typeJson.put(metricOverlays, metricJson);
        } catch (JSONException ex) {
          Logger.log("GpsUsageMetricGenerator", "writeToFile",
              MessageBuilder.appendJsonMessage(ex,
                  new StringBuilder("Couldn't store metrics for: " + metricOverlays + ": ")));
        }
      }
      try {
        json.put(key, typeJson);
      } catch (JSONException ex) {
        Logger.log("GpsUsageMetricGenerator", "writeToFile",
            MessageBuilder.appendJsonMessage(ex,
                new StringBuilder("Couldn't store metrics for: " + key + ": ")));
      }
    }
    // totalDuration is added last, and then the whole serialized object is written in one call.
    try {
      json.put("totalDuration", totalDuration);
      SdkUtils.writeFileToSdkDir(this.context, "gallevo_gpsUsageMetricFile",
          json.toString().getBytes());
    } catch (FileNotFoundException ex) {
      Logger.log("GpsUsageMetricGenerator", "writeToFile", "Error opening gps usage metric " +
          "file: " + ex.getMessage());
    } catch (IOException ex) {
      Logger.log("GpsUsageMetricGenerator", "writeToFile",
          MessageBuilder.appendExceptionMessage(ex, MessageBuilder.newStringBuilder("Unable to close " +
              "gps usage metric output stream: ")));
    } catch (JSONException ex) {
      Logger.log("GpsUsageMetricGenerator", "writeToFile",
          MessageBuilder.appendJsonMessage(ex,
              MessageBuilder.newStringBuilder("Couldn't store metrics for: " + "totalDuration: ")));
    }
  }

  @Override
  void start() {
    File file = new File(SdkUtilities.getSdkDirectory(context), "gallevo_gpsUsageMetricFile");
    // Only the file is removed. metricsByTypeAndKey and totalDuration keep their values, and the
    // next write recreates the file from them.
    if(!file.delete()) {
      Logger.e("GpsUsageMetricGenerator", "deleteMetricFile",
          MessageBuilder.appendFileName(file, MessageBuilder.newStringBuilder("Unable to" +
              " delete file: ")));
    }
  }

  private void reset() {
    metricsByTypeAndKey = new HashMap<>();
    totalDuration = 0;
    writeToFile();
  }

  private JSONObject readFromFile() {
    return SdkUtils.readJsonFromFile(this.context, "gallevo_gpsUsageMetricFile");
  }

  @Override
  public JSONObject toJson() {
    // The file is read before the state is cleared. The returned JSON therefore holds everything
    // accumulated so far, while the file is rewritten with no types and a zero totalDuration.
    JSONObject json = SdkUtils.readJsonFromFile(this.context, "gallevo_gpsUsageMetricFile");
    metricsByTypeAndKey = new HashMap<>();
    totalDuration = 0;
    writeToFile();
    return json;
  }

  @Override
  public List<String> getKeys() {
    return gpsEventNames;
  }

  @Override
  public MetricType getType() {
    return MetricType.GpsUsage;
  }

  @Override
  public void handleIntent(Intent intent) {
    if (intent.getAction().equals("gps_usage_event")) {
      GpsUsageEvent event = intent.getParcelableExtra("gps_usage_event");
      // A new type gets both its source entry and a "total" entry, while a known type only gains a
      // missing source entry. If the source is itself named "total", both accumulate calls below
      // reach the same entry.
      if(!metricsByTypeAndKey.containsKey(event.getTypeName())) {
        Map<String, GpsUsageMetrics> map = new HashMap<>();
        map.put(event.getSource(), new GpsUsageMetrics());
        map.put("total", new GpsUsageMetrics());
        metricsByTypeAndKey.put(event.getTypeName(), map);
      }
      else {
        Map<String, GpsUsageMetrics> metricsMap = metricsByTypeAndKey.get(event.getTypeName());
        if(!metricsMap.containsKey(event.getSource())) {
          metricsMap.put(event.getSource(), new GpsUsageMetrics());
        }
      }
      Map<String, GpsUsageMetrics> metricsMap = metricsByTypeAndKey.get(event.getTypeName());
      metricsMap.get(event.getSource()).accumulate(event);
      metricsMap.get("total").accumulate(event);
      // totalDuration grows by the same value that feeds the duration averages.
      totalDuration += event.getTimestamp();
      writeToFile();
    }
  }
}
