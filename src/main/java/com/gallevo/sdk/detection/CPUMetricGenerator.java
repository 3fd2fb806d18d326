/*
 * Keeps running wake-lock statistics (count, total and average duration) for the CPU metric,
 * stored as JSON in a file in the SDK directory so they survive a restart. The constructor
 * migrates and reloads that file. Each wake-lock intent updates the counters and rewrites the
 * file. toJson hands out the stored snapshot and resets everything to zero, and start deletes the
 * file.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

public class CPUMetricGenerator extends IntentHandler {
  /**
   * The only intent action this handler registers for; handleIntent checks the same string.
   */
  static private final List<String> WAKE_LOCK_ACTIONS =
          Collections.singletonList("wake_lock_event");

  private Context context;
  private long averageDuration;
  private long totalDuration;
  private int numAcquisitions;

  CPUMetricGenerator(Context context) {
    this.context = context;
    SdkUtils.migrateLegacyFile(context, "gallevo_cpu_metrics");
    org.json.JSONObject contents = SdkUtils.readJsonFromFile(this.context, "gallevo_cpu_metrics");

    if (contents != null) {
      try {
        // Keys are read in this order, so if a later key is missing, the earlier fields keep their
        // loaded values and the rest stay zero.
        numAcquisitions = contents.getInt("numAcquisitions");
        averageDuration = contents.getLong("averageDuration");
        totalDuration = contents.getLong("totalDuration");
      } catch (JSONException e) {
        Logger.log(
                "CPUMetricGenerator",
          "loadGeneratorFields",
          "Couldn't retrieve CPU metrics from file " + e.getMessage(),
          new Object[0]);
      }
    }
  }

  private void writeToFile() {
    org.json.JSONObject json = new org.json.JSONObject();
    try {
      json.put("numAcquisitions", numAcquisitions);
      json.put("averageDuration", averageDuration);
      json.put("totalDuration", totalDuration);
    } catch (JSONException e) {
      Logger.log(
        "CPUMetricGenerator",
        "writeToFile",
        "Unable to add CPU metric fields to file: " + e.getMessage(),
        new Object[0]);
      return;
    }
    try {
      SdkUtils.writeFileToSdkDir(
        this.context, "gallevo_cpu_metrics", json.toString().getBytes());
    } catch (IOException e) {
      Logger.log(
        "CPUMetricGenerator",
        "writeToFile",
        "Unable to write cpu metric to file: " + e.getMessage(),
        new Object[0]);
    }
  }

  @Override
  void start() {
    // Only the file is deleted; the in-memory counters stay, and the next wake-lock event or
    // toJson call rewrites the file from them.
    File f = new File(SdkUtilities.getSdkDirectory(this.context), "gallevo_cpu_metrics");
    if (!f.delete()) {
      Logger.e("CPUMetricGenerator",
              "deleteMetricFile",
              "Unable to delete file: " + f.getName());
    }
  }

  @Override
  org.json.JSONObject toJson() {
    // The snapshot is read before the counters are zeroed and rewritten, so the caller gets the
    // totals since the last call and the file then restarts from zeros.
    org.json.JSONObject json = SdkUtils.readJsonFromFile(this.context, "gallevo_cpu_metrics");
    numAcquisitions = 0;
    averageDuration = 0;
    totalDuration = 0;
    writeToFile();
    return json;
  }

  @Override
  List<String> getKeys() {
    return WAKE_LOCK_ACTIONS;
  }

  @Override
  void handleIntent(Intent intent) {
    String action = intent.getAction();
    if (action.equals("wake_lock_event")) {
      long wakeLockDuration =
              intent.getLongExtra("wake_lock_duration", 0L);
      numAcquisitions += 1;
      totalDuration += wakeLockDuration;
      // Integer division on the running total: durations 100 and 251 give a total of 351, a count
      // of 2 and an average of 175.
      averageDuration = totalDuration / numAcquisitions;
      writeToFile();
    }
  }

  @Override
  MetricType getType() {
    return MetricType.CPU;
  }
}
