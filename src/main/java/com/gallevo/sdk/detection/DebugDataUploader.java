/*
 * Sends stored debug data items to the server as one JSON array, keeping only the types enabled in
 * the upload config. Item types come from the config, items come from the debug store, and the SDK
 * key comes from the saved configuration. After an HTTP 200 response, the store is pruned up to
 * the newest uploaded timestamp.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.utilities.HttpHelper;
import com.gallevo.sdk.utilities.Logger;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlinx.coroutines.Job;

import org.json.JSONException;

/**
 * This class uploads debug data of the enabled debug data types to the server.
 */
public class DebugDataUploader {

  private final Context context;
  private final DebugDataStore debugStore;

  DebugDataUploader(final Context context, final DebugDataStore debugStore) {
    this.context = context;
    this.debugStore = debugStore;
  }

  void upload(final UploadSdkConfig uploadSdkConfig, final Job job) {
    // Null config lists and null type names are skipped, so an absent list enables no type and
    // nothing is sent.
    final Set<String> enabledDataTypes = new HashSet<String>();
    final List<DebugDataTypeUploadConfig> debugDataTypeConfigs =
          uploadSdkConfig.enabledDebugDataTypesUploadConfig;
    if (debugDataTypeConfigs != null) {
      for (DebugDataTypeUploadConfig e : debugDataTypeConfigs) {
        final String type = e.debugDataType;
        if (type != null) {
          enabledDataTypes.add(type);
        }
      }
    }

    final List<DebugDataStore.DebugDataItem> items = debugStore.getAllItems();
    if (items.isEmpty()) {
      return;
    }

    final GallevoConfiguration configuration = GallevoSharedPreferences
            .getInstance(context)
            .getConfiguration();
    if (configuration == null) {
      return;
    }
    final String sdkKey = configuration.getSdkKey();

    // Largest timestamp among the items put in the array; it is passed to deleteOlderThan after a
    // successful upload.
    long maxTimestamp = 0;

    final org.json.JSONArray jsonArray = new org.json.JSONArray();
    for (DebugDataStore.DebugDataItem d : items) {
      final String type = d.getType();
      if (enabledDataTypes.contains(type)) {
        // An item that fails JSON encoding is logged and left out, and the loop continues with the
        // next item.
        try {
          final org.json.JSONObject json = new org.json.JSONObject();
          json.put("type", type);
          json.put("key", d.getKeyJson());
          json.put("value", d.getValueJson());
          maxTimestamp = Math.max(maxTimestamp, d.getTimestamp());
          jsonArray.put(json);
          // Cancellation is checked after each added item, so a cancelled job returns before any
          // network call.
          if (job.isCancelled()) {
            return;
          }
        } catch (JSONException e) {
          Logger.log("DebugDataUploader", "upload",
                   "UploadDebugData error:" + e.getMessage());
        }
      }
    }

    if (jsonArray.length() == 0) {
      return;
    }
    if (job.isCancelled()) {
      return;
    }

    final String POST_PATH = "/v1/debug_data?encoding_format=json";
    final int statusCode = HttpHelper.postJsonArray(
        "debugData", context, POST_PATH, jsonArray, sdkKey).statusCode;
    if (statusCode == HttpURLConnection.HTTP_OK) {
      // Any status other than 200 leaves the store untouched, so the items remain for a later
      // call.
      debugStore.deleteOlderThan(maxTimestamp);
      Logger.log("DebugDataUploader", "upload", "Uploaded debug data: %d points",
               jsonArray.length());
    } else {
      Logger.log("DebugDataUploader", "upload",
               "Debug data upload failed with status: %d", statusCode);
    }
  }
}
