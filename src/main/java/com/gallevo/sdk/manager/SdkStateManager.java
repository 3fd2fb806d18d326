/*
 * Tracks the location permission in the shared preferences and the location setting in the
 * locationEnabled field. A change in either is handed on through
 * SettingsManager.maybeSendSettingsBroadcast. When the permission becomes granted, the fallback
 * location tracker is started before start2 is called on the SDK instance.
 */
package com.gallevo.sdk.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.utilities.DeviceInfo;
import com.gallevo.sdk.utilities.LocationUtils;
import com.gallevo.sdk.utilities.SdkUtilities;

/**
 * Watches location permission and setting state and restarts the SDK when they change.
 */
public class SdkStateManager {
    private static boolean enabled = false;

    /**
     * Last seen state of the location setting, read once at construction; onLocationChanged
     * compares the current state with it.
     */
    private boolean locationEnabled;
    private SettingsManager tripController;
    private GallevoSharedPreferences settings;

    public SdkStateManager(Context context,
                           GallevoSharedPreferences sharedPreferences,
                           SettingsManager settingsManager) {
        super();
        locationEnabled = LocationUtils.isLocationEnabled(context);
        settings = sharedPreferences;
        tripController = settingsManager;
    }

    public void restoreTracking(Context context) {
        // The restart runs only when permission is held but the preferences still record it as not
        // granted. The stored flag itself is left unchanged here.
        if (DeviceInfo.hasLocationPermission(context) && !settings.isLocationPermissionGranted()) {
            GallevoImpl gallevoInstance = GallevoImpl.getOrCreateInstance(context);
            if (gallevoInstance == null) {
                return;
            }
            // The fallback location tracker is started before start2 runs.
            gallevoInstance.startFallbackLocationTracker();
            gallevoInstance.start2();
        }
    }

    public void reloadConfig(Context context) {
        tripController.maybeSendSettingsBroadcast(context, null);
    }

    public void onSettingsChanged(Context context) {
        boolean locationPermissionGranted = DeviceInfo.hasLocationPermission(context);
        // Acts only when the stored permission state differs from the actual one. After storing
        // the new value it restarts only on a grant; a revoke is just recorded. The settings
        // broadcast at the end is sent in every case.
        if (settings.isLocationPermissionGranted() != locationPermissionGranted) {
            settings.setLocationPermissionState(locationPermissionGranted);
            if (settings.isLocationPermissionGranted()) {
                GallevoImpl instance = GallevoImpl.getOrCreateInstance(context);
                if (instance != null) {
                    instance.startFallbackLocationTracker();
                    instance.start2();
                }
            }
        }

        tripController.maybeSendSettingsBroadcast(context, null);
    }

    public void onLocationChanged(Context context) {
        boolean enabled = LocationUtils.isLocationEnabled(context);
        if (locationEnabled == enabled) {
            // Setting hasn't changed, so there's nothing to do.
            return;
        }
        // The field is updated before the broadcast, so a repeated call with the same state
        // returns early.
        locationEnabled = enabled;
        tripController.maybeSendSettingsBroadcast(context, null);
    }

    @SuppressLint("inlinedApi")
    public boolean isTrackingAllowed(Context context) {
        // When the static enabled flag is true, tracking is allowed without checking the
        // permission or the location setting.
        if (isEnabled()) {
            return true;
        }

        if (!DeviceInfo.hasLocationPermission(context)) {
            return false;
        }

        return LocationUtils.isLocationEnabled(context);
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
