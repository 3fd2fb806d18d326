/*
 * Counts calls to public SDK methods. broadcastPublicApiEvent sends a local broadcast naming the
 * method, handleIntent increments that method's total in a JSON file in the SDK directory, and
 * toJson hands back the file contents and deletes the file so counting restarts. start deletes the
 * file as well.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicApiMetricGenerator extends IntentHandler {
  private static final List<String> eventNames = Collections.singletonList("publicApiEvent");
  private Context context = null;

  PublicApiMetricGenerator(Context context) {
    this.context = context;
    SdkUtils.migrateLegacyFile(context, "gallevo_public_api_metrics");
  }

  @Override
  void start() {
    File file = new File(SdkUtilities.getSdkDirectory(context), "gallevo_public_api_metrics");
    boolean result = file.delete();
    if (!result) {
      Logger.e("PublicApiMetricGenerator", "deleteMetricFile",
          "Unable to delete file: " + file);
    }
  }

  @Override
  JSONObject toJson() {
    // The read happens before the delete, so the returned counts cover every call since the last
    // collection.
    JSONObject metrics = SdkUtils.readJsonFromFile(context, "gallevo_public_api_metrics");
    // clear the file
    File file = new File(SdkUtilities.getSdkDirectory(context), "gallevo_public_api_metrics");
    boolean result = file.delete();
    if (!result) {
      Logger.e("PublicApiMetricGenerator", "deleteMetricFile",
          "Unable to delete file: " + file);
    }
    return metrics;
  }

  @Override
  List<String> getKeys() {
    return eventNames;
  }

  @Override
  MetricType getType() {
    return MetricType.PublicApiInstrumentation;
  }

  @Override
  void handleIntent(Intent intent) {
    if (intent == null) {
      return;
    }

    if ("publicApiEvent".equals(intent.getAction())) {
      String methodInvoked = intent.getStringExtra("methodName");
      JSONObject publicApiMetrics =
              SdkUtils.readJsonFromFile(context, "gallevo_public_api_metrics");
      if (publicApiMetrics == null) {
        publicApiMetrics = new JSONObject();
      }
      JSONObject invokedFunctionCounter = new JSONObject();
      try {
        // Each method is stored as {name: {total: n}}. For example, a first call creates total 1,
        // and a second call to that method rewrites it as total 2.
        if (publicApiMetrics.has(methodInvoked)) {
          invokedFunctionCounter = publicApiMetrics.getJSONObject(methodInvoked);
          int total = invokedFunctionCounter.getInt("total");
          invokedFunctionCounter.put("total", total + 1);
        } else {
          invokedFunctionCounter.put("total", 1);
        }
        publicApiMetrics.put(methodInvoked, invokedFunctionCounter);
        // The whole object is rewritten on every call, encoded as UTF-8.
        SdkUtils.writeFileToSdkDir(
          context,
          "gallevo_public_api_metrics",
          publicApiMetrics.toString().getBytes(StandardCharsets.UTF_8));
      } catch (JSONException e) {
        Logger.log("PublicApiMetricGenerator", "writeToFile",
          "Unable to add metric fields to the JSON Object: " + e.getMessage());
      } catch (IOException e) {
        Logger.log("PublicApiMetricGenerator", "writeToFile",
          "Unable to write metric to file: " + e.getMessage());
      }
    }
  }

  /**
   * This method writes nothing itself; the count changes only once the broadcast reaches
   * handleIntent.
   */
  public static void broadcastPublicApiEvent(Context context, String methodInvoked) {
    Intent broadcastAction =
      new Intent("publicApiEvent").putExtra("methodName", methodInvoked);
    LocalBroadcaster.getInstance(context).sendBroadcast(broadcastAction);
  }
}
