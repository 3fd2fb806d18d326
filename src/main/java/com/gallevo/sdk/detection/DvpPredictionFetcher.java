/*
 * Builds a classification request for one finished trip and posts it to the /sdk/v1/dvp_classify
 * endpoint. fetchDvpPrediction reads the trip's stored feature JSON from its TripAdditionalInfo
 * record. It adds start and end GPS points found by getLocationPoint within the trip window, then
 * combines them with driver, device and timezone fields. A 200 reply is parsed as JSON and
 * returned, while any other status is logged and yields null. Missing records, missing locations
 * and JSON errors all surface as IllegalArgumentException.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.cdetectorlib.cdetectorlibJNI;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripAdditionalInfo;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.HttpHelper;
import com.gallevo.sdk.utilities.HttpResponse;
import com.gallevo.sdk.utilities.Logger;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DvpPredictionFetcher {

  public JSONObject fetchDvpPrediction(Context context, DataStore dataStore, Trip trip) {
    GallevoSharedPreferences settings = GallevoSharedPreferences.getInstance(context);

    // Only element 0 is read below, so any further records in the trip window are ignored.
    ArrayList<TripAdditionalInfo> records =
        dataStore.queryRecords(TripAdditionalInfo.class, trip.timestamp, trip.timestampEnd, 1);
    if (records.isEmpty()) {
      throw new IllegalArgumentException("No trip additional info was found");
    }

    JSONObject dvpFeatures;
    try {
      // Read DVP features from the trip additional info and populate as JSON Object
      dvpFeatures = new JSONObject(records.get(0).tripFeaturesForDvp);
      // The ascending query supplies the start point and the descending one the end point.
      JSONObject startLocationPoint =
          getLocationPoint(dataStore, trip, DataStore.SortOrder.ASC);
      JSONObject endLocationPoint =
          getLocationPoint(dataStore, trip, DataStore.SortOrder.DESC);

      // getLocationPoint returns an empty object when the window holds no GPS rows. This exception
      // is not a JSONException, so it escapes the catch below unchanged.
      if (startLocationPoint.length() == 0 || endLocationPoint.length() == 0) {
        throw new IllegalArgumentException("Empty location points were found");
      }

      JSONObject payload = new JSONObject();
      payload.put("dvp_version", cdetectorlibJNI.s609cb12());
      payload.put("driver_id", settings.getDriverId());
      // driver_id comes from the stored preference while user_id comes from the SDK
      // configuration's driver id, and both are sent.
      payload.put("user_id", settings.getConfiguration().getDriverId());
      payload.put("device_type", trip.deviceType);
      payload.put("timestamp", trip.timestamp);
      payload.put("timestamp_end", trip.timestampEnd);
      payload.put("dvp_features", dvpFeatures);
      payload.put("sdk_build_number", trip.buildNumber);
      payload.put("start_location", startLocationPoint);
      payload.put("end_location", endLocationPoint);
      payload.put("timezone", TimeZone.getDefault().getID());

      HttpResponse response =
          HttpHelper.postJson(
              "dvpFeatureGeneration",
              context,
              "/sdk/v1/dvp_classify",
              payload,
              settings.getConfiguration().getSdkKey());
      // Only status 200 counts as success. The body bytes are decoded as UTF-8 before parsing, and
      // a malformed body lands in the catch below.
      if (response.statusCode == 200) {
        return new JSONObject(new String(response.body, Charset.forName("UTF-8")));
      } else{
        String message = "HTTP Response: " + response.statusCode;
        Logger.log("DvpPredictionFetcher", "getDvpPredictionResponse", message);
      }
    } catch (JSONException e) {
      ErrorReporter.report(e);
      // Covers failures both in building the payload and in parsing the response body, after
      // reporting them.
      throw new IllegalArgumentException("Error parsing or adding values to payload");
    }
    // Reached only after a non-200 response, so callers must handle null.
    return null;
  }

  /**
   * Takes the first GPS row in the given sort order over the trip window and returns its latitude
   * and longitude, or an empty object when there is none.
   */
  private JSONObject getLocationPoint(DataStore dataStore, Trip trip, DataStore.SortOrder sortOrder)
      throws JSONException {
    JSONObject locationPointPayload = new JSONObject();
    List<GPS> locationPoints =
        dataStore.queryRecords(GPS.class, trip.timestamp, trip.timestampEnd, 1, sortOrder);

    if (!locationPoints.isEmpty()) {
      locationPointPayload.put("latitude", locationPoints.get(0).latitude);
      locationPointPayload.put("longitude", locationPoints.get(0).longitude);
    }

    return locationPointPayload;
  }

}
