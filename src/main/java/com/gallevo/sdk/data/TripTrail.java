/*
 * One trail point of a trip, holding position, course and a speed-limit flag. It is built from a
 * GPS fix and serialised either as an upload map or as a JSON object.
 */
package com.gallevo.sdk.data;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TripTrail extends DataPoint{
  public double latitude;
  public double longitude;

  public int course;

  public boolean isSpeedLimitPoint;

  public static TripTrail getTripTrailPoint(GPS gps) {
    // isSpeedLimitPoint is not copied from the fix and stays false.
    TripTrail tripTrail = new TripTrail();
    tripTrail.timestamp = gps.timestamp;
    tripTrail.latitude = gps.latitude;
    tripTrail.longitude = gps.longitude;
    tripTrail.course = gps.course;
    return tripTrail;
  }

  @Override
  public Map<String, Object> asMapForUpload() {
    Map<String, Object> map = super.asMapForUpload();
    // The flag is kept out of the upload; remove does nothing if the base map lacks it.
    map.remove("isSpeedLimitPoint");
    return map;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof TripTrail) {
      TripTrail other = (TripTrail) obj;
      return super.equals(obj) &&
             other.latitude == latitude &&
             other.longitude == longitude &&
             other.course == course &&
             other.isSpeedLimitPoint == isSpeedLimitPoint;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // XOR of the field hashes ignores order, so swapping latitude and longitude gives the same
    // hash; equals still tells them apart.
    return super.hashCode() ^
           Double.valueOf(latitude).hashCode() ^
           Double.valueOf(longitude).hashCode() ^
           Integer.valueOf(course).hashCode() ^
           Boolean.valueOf(isSpeedLimitPoint).hashCode();
  }

  public JSONObject toJson() {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("latitude", latitude);
      jsonObject.put("longitude", longitude);
      jsonObject.put("timestamp", timestamp);
      jsonObject.put("course", course);
      return jsonObject;
    } catch (JSONException jsonex) {
      // A JSONException, for example from a NaN coordinate, gives null rather than an exception.
      return null;
    }
  }

  @Override
  public int uploadSizeBytes() {
    return 28;
  }
}
