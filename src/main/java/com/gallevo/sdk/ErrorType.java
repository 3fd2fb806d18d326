package com.gallevo.sdk;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * List of errors reported by the SDK.
 **/
public enum ErrorType {
    /**
     * Occurs in Android 5.0+ when power saver mode is turned on by the user.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    POWER_SAVER_MODE_ENABLED,

    /**
     * Occurs in Android 9+ when app has been placed under Background App Restrictions.
     */
    @TargetApi(Build.VERSION_CODES.P)
    BACKGROUND_RESTRICTION_ENABLED,

    /**
     * Occurs when the location permission is disabled.
     */
    LOCATION_PERMISSION_DENIED,

    /**
     * Occurs when the location settings on the phone is not 'turned on'.
     */
    LOCATION_SETTINGS_ERROR,

    /**
     * Occurs when WiFi scanning is disabled.
     */
    WIFI_SCANNING_DISABLED,

    /**
     * Occurs when connection to GooglePlay services could not be established.
     */
    GOOGLE_PLAY_CONNECTION_ERROR,

    /**
     * Occurs due to an error encountered with Google Play services settings.
     */
    GOOGLE_PLAY_SETTINGS_ERROR,

    /**
     * Occurs when activity recognition permission is disabled.
     */
    ACTIVITY_RECOGNITION_PERMISSION_DENIED,

    /**
     * Occurs when overlay permission is disabled in Android 6 (API level 23) and
     * higher.
     */
    @TargetApi(Build.VERSION_CODES.M)
    OVERLAY_PERMISSION_DENIED,
}
