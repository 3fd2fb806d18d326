/*
 * Holds a fixed, read-only map from two CallbackDelayType values to their string keys, built once
 * when the class loads.
 */
package com.gallevo.sdk.detection;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ConfigKeys {
  public static final Map<CallbackDelayType, String> KEYS;

  static {
    Map<CallbackDelayType, String> map = new HashMap<>();
    map.put(CallbackDelayType.LocationManager, "locationManager");
    map.put(CallbackDelayType.CollisionCallbackDelay, "CollisionCallbackDelay");
    KEYS = Collections.unmodifiableMap(map);
  }
}
