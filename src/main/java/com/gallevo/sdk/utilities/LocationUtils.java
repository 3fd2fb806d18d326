package com.gallevo.sdk.utilities;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location-setting checks.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    /** True when GPS (high-accuracy) location is switched on. */
    public static boolean isLocationEnabled(Context context) {
        // A null LocationManager is treated as location switched off, so callers get false instead
        // of a crash.
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** True when any location source (GPS or network) is switched on. */
    public static boolean isLocationEnabled2(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Network location alone is enough here, unlike isLocationEnabled, which needs GPS.
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
