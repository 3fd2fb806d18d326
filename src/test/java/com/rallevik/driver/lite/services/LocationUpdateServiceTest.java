package com.rallevik.driver.lite.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import com.rallevik.driver.lite.datamodels.SharedPrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** GPS fixes, through the app's location handler, to the location streaming service. */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdateServiceTest {

    /**
     * A GPS fix at the given latitude; its accuracy of 5 is well inside the threshold of 20 set
     * below, so the filter accepts it.
     */
    private static Location fix(double lat, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(77.5);
        l.setAccuracy(5f);
        l.setTime(time);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("BYOD").stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void gpsFixReachesTheLocationHandlerAndIsStreamed() {
        Application app = RuntimeEnvironment.getApplication();
        // This is granted before the service is created, because registering for location updates
        // without it raises a SecurityException.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationUpdateService service = Robolectric.buildService(LocationUpdateService.class).create().startCommand(0, 1).get();
        // The threshold is read per site, so it is stored under the service's own site id.
        new SharedPrefsManager(service.appState.getBuid()).put(SharedPrefsManager.Key.MIN_ACCURACY_THRESHOLD, 20f);
        service.appSettings.clearCallbacks();   // the app-wide handler outlives a test: no stop signal left over
        service.locationHandler.init();
        service.locationHandler.registerObservers();

        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        long now = System.currentTimeMillis();
        shadowOf(gps).simulateLocation(fix(12.80, now));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // GPS updates come every 2 s
        shadowOf(gps).simulateLocation(fix(12.81, now + 2000));   // the first accepted fix only primes the filter
        shadowOf(Looper.getMainLooper()).idle();

        // Only the second fix is expected to come through, so the last location must be 12.81
        // rather than 12.80.
        assertEquals(12.81, service.locationHandler.getLastLocation().getValue().getLatitude(), 1e-6);
        assertTrue(logged("New location received"));
    }
}
