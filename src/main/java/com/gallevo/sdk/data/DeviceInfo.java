/*
 * Takes a snapshot of which motion, proximity and GPS capabilities a device reports, and
 * serialises it as JSON. collect queries SensorManager for each sensor and the package manager for
 * GPS, recording every result through putSensor. The has* accessors then read the stored
 * availability flags back.
 */
package com.gallevo.sdk.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.gallevo.sdk.detection.MessageBuilder;
import com.gallevo.sdk.utilities.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
  /**
   * Maps a sensor tag to a map holding a Boolean under "available" plus any string extras, such as
   * the accelerometer's "maxRange".
   */
  private Map<String, Map<String, Object>> sensors = new HashMap<>();

  private void putSensor(String tag, boolean available, Map<String, String> extras) {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("available", available);
    if (extras != null) {
      map.putAll(extras);
    }
    // A repeated tag replaces the earlier entry rather than merging with it.
    sensors.put(tag, map);
  }

  private boolean isAvailable(String tag) {
    // A tag that was never put makes this throw NullPointerException. collect puts all six tags,
    // but a plain new DeviceInfo() has none.
    return (Boolean)sensors.get(tag).get("available");
  }

  public String toJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      JSONObject sensorsObjects = new JSONObject();
      // Keys come from a HashMap, so sensor order in the JSON is not fixed. Output looks like
      // {"sensors":{"gps":{"available":true},...}}.
      for (String sensorTag: sensors.keySet()) {
        JSONObject currentSensor = new JSONObject();
        for (String key: sensors.get(sensorTag).keySet()) {
          currentSensor.put(key, sensors.get(sensorTag).get(key));
        }
        sensorsObjects.put(sensorTag, currentSensor);
      }
      jsonObject.put("sensors", sensorsObjects);
    } catch (JSONException e) {
      Logger.log(
          "DeviceInfo",
          "toJson",
          MessageBuilder.appendJsonMessage(e,
              MessageBuilder.newStringBuilder("Building device info failed with exception: ")));
      // Any JSON failure yields an empty object rather than a partial one.
      return "{}";
    }

    return jsonObject.toString();
  }

  public static DeviceInfo collect(Context context) {
    DeviceInfo deviceInfo = new DeviceInfo();
    SensorManager sm = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);

    Sensor accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    if (accelerometer != null) {
      double maxRange = accelerometer.getMaximumRange();
      // Locale.US keeps a dot as the decimal separator on every device, so a range of
      // 19.613300323486328 becomes the string "19.6133".
      NumberFormat format = new DecimalFormat("#.####", new DecimalFormatSymbols(Locale.US));
      Map<String, String> extras = new HashMap<String, String>();
      extras.put("maxRange", format.format(maxRange));
      deviceInfo.putSensor("accelerometer", true, extras);
    } else {
      deviceInfo.putSensor("accelerometer", false, null);
    }

    deviceInfo.putSensor("magnetometer", sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null, null);
    deviceInfo.putSensor("gravity", sm.getDefaultSensor(Sensor.TYPE_GRAVITY) != null, null);
    deviceInfo.putSensor("gyroscope", sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null, null);
    deviceInfo.putSensor("proximity", sm.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null, null);
    // GPS is judged by the declared system feature, not by a SensorManager sensor.
    deviceInfo.putSensor("gps", context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS), null);

    return deviceInfo;
  }

  public boolean hasAccelerometer() {
    return isAvailable("accelerometer");
  }

  public boolean hasMagnetometer() {
    return isAvailable("magnetometer");
  }

  public boolean hasGravity() {
    return isAvailable("gravity");
  }

  public boolean hasGyroscope() {
    return isAvailable("gyroscope");
  }

  public boolean hasProximity() {
    return isAvailable("proximity");
  }

  /**
   * Speeding is found from GPS speeds only.
   */
  public boolean isSpeedingSupported() {
    return hasGps();
  }

  public boolean hasGps() {
    return isAvailable("gps");
  }

  @Override
  public int hashCode() {
    return sensors.hashCode();
  }
}
