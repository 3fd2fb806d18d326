/*
 * Accumulates per-session network statistics from network_event broadcasts into a nested JSON tree
 * that is rewritten to a file in the SDK directory after each event. The tree is keyed first by
 * session label plus an aggregate "total", then by "wifi", "data" or "total", then by "success",
 * "failure" or "total". Each leaf holds numCalls, averageLatency and numBytes. handleIntent feeds
 * recordEvent, which uses ensureCounters to create missing leaves and updateCounters to advance
 * them. toJson hands the file's contents to MetricsManager and starts a fresh empty tree, while
 * start deletes the file.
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class NetworkMetricGenerator extends IntentHandler {

  private static final String LOG_TAG = "NetworkMetricGenerator";

  // Action used for metric intent.
  private static final String actionNetworkEvent = "network_event";

  private static final List<String> actions =
    Collections.singletonList(actionNetworkEvent);

  private Context context;

  private JSONObject metricsJson;

  /**
   * With no file, an empty tree is created and written at once; otherwise the file is read, and if
   * that read returns null metricsJson stays null until handleIntent replaces it.
   */
  NetworkMetricGenerator(final Context context) {
    this.context = context;
    SdkUtils.migrateLegacyFile(context, "gallevo_network_metric_file");
    File metricFile = new File(
      SdkUtilities.getSdkDirectory(this.context), "gallevo_network_metric_file");
    if (!metricFile.exists()) {
      resetMetrics();
    } else {
      this.metricsJson =
          SdkUtils.readJsonFromFile(this.context, "gallevo_network_metric_file");
    }
  }

  /**
   * Failures are only logged, so the in-memory tree and the file can differ until the next
   * successful write. FileNotFoundException is caught first because it is a subclass of
   * IOException.
   */
  private void writeMetricsToFile() {
    try {
      SdkUtils.writeFileToSdkDir(
          this.context, "gallevo_network_metric_file",
        this.metricsJson.toString().getBytes());
    } catch (FileNotFoundException fnfException) {
      Logger.log(LOG_TAG, "writeToFile",
          MessageBuilder.newStringBuilder("Error opening network metric file: ")
          .append(fnfException.getMessage()).toString());
    } catch (IOException e) {
      Logger.log(LOG_TAG, "writeToFile",
          MessageBuilder.appendExceptionMessage(e, MessageBuilder.newStringBuilder( "Unable to close network metric output stream: ")));
    }

  }

  private void resetMetrics() {
    this.metricsJson = new JSONObject();
    writeMetricsToFile();
  }

  /**
   * eventType must already be a key of metricsJson, or getJSONObject throws JSONException;
   * handleIntent creates both keys first. One call advances four leaves: the success-or-failure
   * leaf and the total leaf under wifi or data, then the same two under this event type's total.
   */
  private void recordEvent(final SessionInfo sessionInfo, final String eventType) throws JSONException {
    JSONObject allMetrics = metricsJson.getJSONObject(eventType);
    if (!allMetrics.has("wifi")) {
      allMetrics.put("wifi", new JSONObject());
    }

    if (!allMetrics.has("data")) {
      allMetrics.put("data", new JSONObject());
    }

    if (!allMetrics.has("total")) {
      allMetrics.put("total", new JSONObject());
    }

    // isConfirmed true selects the wifi bucket; false selects data.
    JSONObject connectionTypeMetricData =
        allMetrics.getJSONObject( sessionInfo.isConfirmed() ? "wifi" : "data");
    ensureCounters(connectionTypeMetricData);

    String automaticOrNot = sessionInfo.isAutomatic() ? "success" : "failure";
    // The leaf is copied into a NetworkMetrics, updated, and put back, since NetworkMetrics holds
    // plain values rather than the JSON object.
    NetworkMetrics automaticOrNotMetrics = new NetworkMetrics(
        connectionTypeMetricData.getJSONObject(automaticOrNot));
    updateCounters(sessionInfo, automaticOrNotMetrics);
    connectionTypeMetricData.put(automaticOrNot, automaticOrNotMetrics.toJson());
    NetworkMetrics totalMetrics = new NetworkMetrics(
        connectionTypeMetricData.getJSONObject("total"));
    updateCounters(sessionInfo, totalMetrics);
    connectionTypeMetricData.put("total", totalMetrics.toJson());

    // Repeats the same two updates on the connection-independent total of this event type.
    JSONObject eventTypeMetricData = allMetrics.getJSONObject("total");
    ensureCounters(eventTypeMetricData);

    automaticOrNot = sessionInfo.isAutomatic() ? "success" : "failure";
    automaticOrNotMetrics = new NetworkMetrics(
        eventTypeMetricData.getJSONObject(automaticOrNot));
    updateCounters(sessionInfo, automaticOrNotMetrics);
    eventTypeMetricData.put(automaticOrNot, automaticOrNotMetrics.toJson());
    totalMetrics = new NetworkMetrics(
        eventTypeMetricData.getJSONObject("total"));
    updateCounters(sessionInfo, totalMetrics);
    eventTypeMetricData.put("total", totalMetrics.toJson());

  }

  @Override
  void start() {
    File metricFile = new File(
        SdkUtilities.getSdkDirectory(this.context), "gallevo_network_metric_file");
    if (!metricFile.delete()) {
      Logger.logError(
          LOG_TAG, "deleteMetricFile",
          MessageBuilder.appendFileName(metricFile,
          MessageBuilder.newStringBuilder("Unable to delete file: ")));
    }
  }

  @Override
  public JSONObject toJson() {
    // Reads the file rather than metricsJson; each handled event writes the file, but after a
    // failed write the two can differ. A null read is returned as is, and MetricsManager skips it.
    JSONObject metricsToFlush = SdkUtils.readJsonFromFile(
        this.context,
        "gallevo_network_metric_file");
    metricsJson = new JSONObject();
    writeMetricsToFile();
    return metricsToFlush;
  }

  @Override
  public List<String> getKeys() {
    return actions;
  }

  @Override
  public MetricType getType() {
    return MetricType.NetworkUsage;
  }

  @Override
  public void handleIntent(final Intent intent) {
    // Other actions are ignored. The SessionInfo arrives as a parcelable extra keyed by the action
    // name itself.
    if (intent.getAction().equals(actionNetworkEvent)) {
      SessionInfo info = intent.getParcelableExtra(actionNetworkEvent);
      try {
        // A null tree here comes from a constructor read that returned null.
        if (metricsJson == null) {
          Logger.log(LOG_TAG, "processIntent", "Network metrics Json is NULL. Initializing.");
          metricsJson = new JSONObject();
        }
        if (!metricsJson.has(info.getLabel()))
            metricsJson.put(info.getLabel(), new JSONObject());
        if (!metricsJson.has("total"))
            metricsJson.put("total", new JSONObject());
        // The event is recorded once under its label and once under total; at four leaves per
        // call, one event advances eight leaves.
        recordEvent(info, info.getLabel());
        recordEvent(info, "total");
        writeMetricsToFile();
      } catch (JSONException e) {
        Logger.log(LOG_TAG, "processIntent",
            MessageBuilder.appendExceptionMessage(e, MessageBuilder.newStringBuilder("Unable to update network metrics Json object: ")));
      }

    }
  }

  /**
   * New leaves start at zero, so the first updateCounters call on them sees numCalls 0 and becomes
   * a plain first sample.
   */
  private void ensureCounters(final JSONObject metricObject) throws JSONException {
    if (!metricObject.has("success")) {
      NetworkMetrics metric = new NetworkMetrics();
      metricObject.put("success", metric.toJson());
    }

    if (!metricObject.has("failure")) {
      NetworkMetrics metric = new NetworkMetrics();
      metricObject.put("failure", metric.toJson());
    }

    if (!metricObject.has("total")) {
      NetworkMetrics metric = new NetworkMetrics();
      metricObject.put("total", metric.toJson());
    }
  }

  /**
   * Running mean: with numCalls 2 and averageLatency 100, a sample of 160 gives numCalls 3 and
   * (160 + 100*2)/3 = 120, with integer division truncating. The sample used is getEndTime, and
   * numBytes grows by getStartTime.
   */
  private void updateCounters(final SessionInfo sessionInfo, final NetworkMetrics networkMetrics) {
    ++networkMetrics.numCalls;
    networkMetrics.averageLatency = (sessionInfo.getEndTime() +
        (networkMetrics.averageLatency * (networkMetrics.numCalls - 1))) / networkMetrics.numCalls;
    networkMetrics.numBytes += sessionInfo.getStartTime();
  }

  private static class NetworkMetrics {
    int numCalls;
    long averageLatency;
    int numBytes;

    NetworkMetrics() {
      this.numCalls = 0;
      this.averageLatency = 0;
      this.numBytes = 0;
    }

    /**
     * getInt throws at the first missing field; fields read before it keep their values, the rest
     * stay zero, and the error is only logged.
     */
    NetworkMetrics(final JSONObject metricJsonObject) {
      try {
        this.numCalls = metricJsonObject.getInt("numCalls");
        this.averageLatency = metricJsonObject.getInt("averageLatency");
        this.numBytes = metricJsonObject.getInt("numBytes");
      } catch (JSONException e) {
        Logger.logMessage(MessageBuilder.appendExceptionMessage(e,
            MessageBuilder.newStringBuilder("Couldn't extract field from JSON object when creating metric: ")));
      }
    }

    /**
     * Returns null when a put throws.
     */
    JSONObject toJson() {
      JSONObject metric = new JSONObject();
      try {
        metric.put("numCalls", numCalls);
        metric.put("averageLatency", averageLatency);
        metric.put("numBytes", numBytes);
        return metric;
      } catch (JSONException e) {
        Logger.log("NetworkMetricGenerator$NetworkMetrics", "toJson",
            MessageBuilder.appendExceptionMessage(e, MessageBuilder.newStringBuilder("Error occurred when creating network metric JSON: ")));
      }
      return null;
    }
  }

}
