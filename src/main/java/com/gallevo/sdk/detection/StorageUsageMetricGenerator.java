/*
 * Reports how many bytes the current driver's data directory and its per-level log files occupy.
 * The result is a JSON metric with a total, the directory size, and an object of log sizes keyed
 * by level name. It handles no intents and start does nothing, so all work happens when toJson is
 * called.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.gallevo.sdk.utilities.LogFileStore;
import com.gallevo.sdk.utilities.LogLevel;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

public class StorageUsageMetricGenerator extends IntentHandler {

   private Context context;

   StorageUsageMetricGenerator(Context context) {
      this.context = context;
   }

   @Override
   List<String> getKeys() {
      // An empty list means no intent actions are routed to this handler.
      return Collections.emptyList();
   }

   @Override
   public void handleIntent(Intent intent) {}

   @Override
   public void start() {}

   @Override
   JSONObject toJson() {
      JSONObject storageMetric = null;

      final String driverId = GallevoSharedPreferences.getInstance(context).getDriverId();
      File sdkDirectory = DataStore.getDriverDir(context, driverId);
      long sizeOfDb = 0;
      try {
         sizeOfDb = SdkUtilities.getDirectorySize(sdkDirectory);
      } catch (IllegalArgumentException ignored) {}
      final JSONObject logSizes = new JSONObject();
      long sizeOfLog = 0;
      for (final LogLevel logLevel : LogLevel.values()) {
         File logFile = LogFileStore.getLogFile(context, driverId, logLevel);
         // Starts at 0 for each level, so one missing log file does not affect the others.
         long logSizeVal = 0;
         try {
            logSizeVal = SdkUtilities.getDirectorySize(logFile);
         } catch (IllegalArgumentException ignored) {}
         try {
            logSizes.put(logLevel.name(), logSizeVal);
         } catch (JSONException e) {
            Logger.log("DiskUsageMetricGenerator", "finalizeMetric",
                  MessageBuilder.appendExceptionMessage(e, MessageBuilder.newStringBuilder
                        ("JsonException: ")), new Object[0]);
         }
         sizeOfLog += logSizeVal;
      }

      try {
         storageMetric = new JSONObject();
         // Example: directory 2048 bytes, with level logs of 100 and 50 bytes, gives a
         // totalSizeBytes of 2198.
         storageMetric.put("totalSizeBytes", sizeOfDb + sizeOfLog);
         storageMetric.put("dbSizeBytes", sizeOfDb);
         storageMetric.put("logSizeBytes", logSizes);
      } catch (JSONException e) {
         Logger.log("DiskUsageMetricGenerator", "finalizeMetric",
               "Error occurred while obtaining the size of the DB on Phone: %s", new Object[]{e.getMessage()});
         // The caller receives null rather than a partly filled metric.
         storageMetric = null;
      }
      return storageMetric;
   }

   @Override
   MetricType getType() {
      return MetricType.StorageUsage;
   }

}
