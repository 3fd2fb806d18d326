/*
 * Records suspension events as JSON in a file in the SDK directory. newSuspensionIntent builds the
 * event, handleIntent appends it to the file, toJson returns what was stored and resets the file,
 * and start deletes the file. Every read and write goes through the file, so nothing is held in
 * memory between calls.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayApiClientSuspendedMetricGenerator extends IntentHandler {
  /**
   * The one action that handleIntent reacts to; getKeys returns it.
   */
  private static final List<String> eventNames =
    Collections.singletonList("playApiClientSuspensionEvent");
  private Context context = null;

  PlayApiClientSuspendedMetricGenerator(Context context) {
    this.context = context;
    SdkUtils.migrateLegacyFile(context, "gallevo_play_api_client_suspended_metrics");
  }

  public static Intent newSuspensionIntent(int cause, long timestamp, String clientType) {
    return new Intent("playApiClientSuspensionEvent")
      .putExtra("cause", cause)
      .putExtra("suspensionTimestamp", timestamp)
      .putExtra("clientType", clientType);
  }

  @Override
  void start() {
    File file = new File(
      SdkUtilities.getSdkDirectory(context),
      "gallevo_play_api_client_suspended_metrics"
    );
    boolean result = file.delete();
    if (!result) {
      Logger.e("PlayApiClientSuspendedMetricGenerator", "deleteMetricFile",
          "Unable to delete file: " + file);
    }
  }

  @Override
  JSONObject toJson() {
    // The stored object is read before the reset below, so the caller gets everything appended
    // since the previous collection.
    JSONObject playApiClientMetric = SdkUtils.readJsonFromFile(
      context,
      "gallevo_play_api_client_suspended_metrics"
    );
    JSONObject toFile = new JSONObject();
    try {
      // The file is replaced with an object whose details entry is an empty object. A failure here
      // is ignored, and the value read above is still returned.
      toFile.accumulate("details", new JSONObject());
      SdkUtils.writeFileToSdkDir(
        context,
        "gallevo_play_api_client_suspended_metrics",
        toFile.toString().getBytes());
    } catch (JSONException | IOException e) { }
    return playApiClientMetric;
  }

  @Override
  List<String> getKeys() {
    return eventNames;
  }

  @Override
  MetricType getType() {
    return MetricType.PlayApiClient;
  }

  @Override
  void handleIntent(Intent intent) {
    if (intent == null) {
      return;
    }

    if (intent.getAction().equals("playApiClientSuspensionEvent")) {
      // Missing extras fall back to -1 for cause and timestamp, and to null for clientType.
      int cause = intent.getIntExtra("cause", -1);
      long timestamp = intent.getLongExtra("suspensionTimestamp", -1);
      String clientType = intent.getStringExtra("clientType");
      JSONObject playApiClientMetric =
              SdkUtils.readJsonFromFile(context, "gallevo_play_api_client_suspended_metrics");
      if (playApiClientMetric == null) {
        playApiClientMetric = new JSONObject();
      }
      JSONObject metric = new JSONObject();
      try {
        metric.put("cause", cause);
        metric.put("suspensionTimestamp", timestamp);
        metric.put("clientType", clientType);
        // accumulate stores the first metric as the details value and turns details into an array
        // once a second one arrives, e.g. two suspensions give details [{...}, {...}].
        playApiClientMetric.accumulate("details", metric);
        // The whole object is rewritten on every event. JSON and write errors are logged, and the
        // event is lost.
        SdkUtils.writeFileToSdkDir(
          context,
          "gallevo_play_api_client_suspended_metrics",
          playApiClientMetric.toString().getBytes());
      } catch (JSONException e) {
        Logger.log("PlayApiClientSuspendedMetricGenerator", "writeToFile",
          "Unable to add metric fields to the object: " + e.getMessage());
      } catch (IOException e) {
        Logger.log("PlayApiClientSuspendedMetricGenerator", "writeToFile",
          "Unable to write metric to file: " + e.getMessage());
      }
    }
  }
}
