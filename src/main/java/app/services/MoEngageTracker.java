package app.services;

import android.content.Context;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.push.PushManager;
import com.rallevik.driver.lite.models.ASTW_GPSLocation;
import com.rallevik.driver.lite.models.ProfileModel;

import java.util.HashMap;

/**
 * Reports the app's events, the push token and the driver's profile to the push SDK. An event
 * carries the place it happened at when a location is given.
 */
public class MoEngageTracker {

    private final Context context;

    public MoEngageTracker(Context context) {
        // Only the application context is kept, so the tracker does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void trackEvent(String eventName, HashMap<String, Object> properties, ASTW_GPSLocation location) {
        // The map is copied so adding the location leaves the caller's map unchanged. properties
        // must not be null.
        HashMap<String, Object> attributes = new HashMap<>(properties);
        if (location != null) {
            // These keys replace any latitude or longitude the caller passed.
            attributes.put("latitude", location.getLatitude());
            attributes.put("longitude", location.getLongitude());
        }
        MoEHelper.getInstance(context).trackEvent(eventName, attributes);
    }

    public void registerDeviceToken(Context context, String token) {
        // Uses the context passed in, not the stored application context.
        PushManager.b().a(context, token);
    }

    public void setUserProfile(ProfileModel profile) {
        MoEHelper helper = MoEHelper.getInstance(context);
        helper.setUserAttribute("name", profile.getName());
        helper.setUserAttribute("driverGuid", profile.getDriverGuid());
        helper.setUserAttribute("cabRegNumber", profile.getCabRegNumber());
        helper.setUserAttribute("buid", profile.getBuid());
        helper.setUserAttribute("imei", profile.getImeiNumber());
        helper.setUserAttribute("drivingLicenseNumber", profile.getDrivingLiscenseNumber());
    }
}
