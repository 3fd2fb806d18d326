/*
 * Abstract contract for package-private handlers that take Android intents, can be started, report
 * a MetricType and serialize to JSON.
 */
package com.gallevo.sdk.detection;

import android.content.Intent;

import java.util.List;

public abstract class IntentHandler {
  abstract List<String> getKeys();

  abstract void handleIntent(Intent intent);

  abstract void start();

  abstract org.json.JSONObject toJson();

  abstract MetricType getType();
}
