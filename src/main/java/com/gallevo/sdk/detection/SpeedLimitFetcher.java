/*
 * Asks the backend for posted speed limits along a finished trip. The JSON request carries the
 * trip start timestamp, the driver id, the full trail, and query points derived from the data
 * store and trail over the trip's time range. Up to three POST attempts are made, and the
 * coroutine Job is checked for cancellation before each.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.data.LocationSample;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.utilities.HttpHelper;
import com.gallevo.sdk.utilities.HttpResponse;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.net.HttpURLConnection;
import java.util.List;

import kotlinx.coroutines.Job;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedLimitFetcher {

  public byte[] fetchSpeedLimits(DataStore dataStore, Trip beautifiedTrip, Context context,
                                 List<TripTrail> tripTrail, Job it) {
    final GallevoSharedPreferences zdPrefs = GallevoSharedPreferences.getInstance(context);
    String token = zdPrefs.getConfiguration().getSdkKey();
    try {
      JSONObject reqBody = new JSONObject();
      reqBody.put("timestamp", beautifiedTrip.timestamp);
      reqBody.put("driver_id", zdPrefs.getDriverId());
      long start = beautifiedTrip.timestamp;
      long end = beautifiedTrip.timestampEnd;
      // Query points cover the range from beautifiedTrip.timestamp through timestampEnd.
      List<LocationSample> queryPoints = SdkUtilities.computeSpeedLimitPoints(
          dataStore, start, end, tripTrail);
      JSONArray jsonPoints = new JSONArray();
      for (LocationSample sample : queryPoints) {
        jsonPoints.put(sample.toJson());
      }
      reqBody.put("speed_limit_query_points", jsonPoints);
      JSONArray jsonTrip = new JSONArray();
      for (TripTrail trail : tripTrail) {
        jsonTrip.put(trail.toJson());
      }
      reqBody.put("trail", jsonTrip);
      // Any status other than 200 or 204 retries immediately. After three such responses the
      // method falls through and returns null, as it also does on cancellation.
      for (int i = 0; i < 3; i++) {
        if (it.isCancelled()) {
          return null;
        }
        HttpResponse resp = HttpHelper.postJson("speedLimit",
            context, "/v2/posted_speed_limit", reqBody, token);
        if (resp.statusCode == 200) {
          return resp.body;
        } else if (resp.statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
          // An empty array, unlike null, tells the caller that the server answered with no
          // content.
          return new byte[0];
        }
      }
    } catch (JSONException e) {
      // A JSONException is logged and the method returns null.
      Logger.error("SpeedLimitFetcher", "getSpeedLimits",
          MessageBuilder.appendJsonMessage(e, new StringBuilder("getSpeedLimit error:")));
    }
    return null;
  }
}
