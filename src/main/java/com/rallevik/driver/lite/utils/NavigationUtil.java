/*
 * Opens driving navigation in Google Maps toward the given destination string. It first records an
 * analytics event with that string and starts OverlayService when AppUtils.canDrawOverlays returns
 * true. If Maps is not installed or no activity resolves the intent, nothing is opened and the
 * caller is not told.
 */
package com.rallevik.driver.lite.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rallevik.driver.lite.services.OverlayService;

import app.services.MoEngageTracker;

import java.util.HashMap;

public class NavigationUtil {
    public static void goToMap(Context context, String geoString) {

        MoEngageTracker moEngageTracker = new MoEngageTracker(context);
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("geoCords", geoString);
        moEngageTracker.trackEvent("GOOGLE_MAPS_NAVIGATION", properties, null);
        // geoString is inserted as-is, so "12.9,77.6" gives
        // "google.navigation:q=12.9,77.6&mode=d"; mode=d requests driving directions.
        String uri = "google.navigation:q=" + geoString + "&mode=d";
        if (AppUtils.canDrawOverlays(context)) {
            // The service is started before Maps is launched and is not stopped here.
            context.startService(new Intent(context, OverlayService.class));
        }
        if (AppUtils.isAppInstalled(context, "com.google.android.apps.maps")) {
            Uri gmmIntentUri = Uri.parse(uri);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            // NEW_TASK lets a non-Activity context start the activity; CLEAR_TASK clears any
            // existing task before Maps starts.
            mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Skipping when nothing resolves avoids an ActivityNotFoundException from
            // startActivity.
            if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(mapIntent);
            }
        }
    }
}
