package com.gallevo.sdk.utilities;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Checks on the device and the SDK's own service.
 */
public class SystemUtils {

    /** Set by GallevoService while it runs. */
    private static volatile boolean serviceRunning = false;

    private SystemUtils() {
    }

    public static boolean isPlayServicesAvailable(Context context) {
        // Only SUCCESS counts. Play services that are missing, disabled or need an update all give
        // false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS;
    }

    public static boolean isServiceRunning() {
        // The flag is volatile so a value set on the service's thread is seen on others. It lives
        // only in memory and is false after a process restart.
        return serviceRunning;
    }

    public static void setServiceRunning(boolean running) {
        serviceRunning = running;
    }
}
