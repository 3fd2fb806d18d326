package com.rallevik.driver.lite.datamodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelmevan.pc.geofence.GeoFence;
import com.rallevik.driver.lite.models.AGeoFence;
import com.rallevik.driver.lite.models.ASTW_GPSLocation;
import com.rallevik.driver.lite.models.IPC_Constants;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Geofences watched through the milestone broadcasts, with the app's own Application. */
@RunWith(RobolectricTestRunner.class)
public class GeoFenceTest {

    /**
     * A 200 radius around a fixed centre, active from start to end (epoch ms).
     */
    private static AGeoFence fence(int id, long start, long end) {
        GeoFence f = new GeoFence();
        f.setId(id);
        f.setStartTime(new Date(start));
        f.setEndTime(new Date(end));
        f.setGeoCord("12.9716,77.5946");
        f.setRadius(200);
        return new AGeoFence(f);
    }

    private static void milestone(double lat, double lon) {
        ASTW_GPSLocation location = new ASTW_GPSLocation(lat, lon, System.currentTimeMillis(), 0, 0, 0, 5, 1);
        // sendBroadcastSync runs the receivers on this thread before returning, so the asserts
        // that follow see the result.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(
                new Intent(IPC_Constants.ACTION_MILESTONE_UPDATE).putExtra(IPC_Constants.MILESTONE_DATA, (Parcelable) location));
    }

    private static int queuedSms() {
        String[] files = new File(RuntimeEnvironment.getApplication().getFilesDir(), "smsData").list();
        return files == null ? 0 : files.length;
    }

    @Test
    public void fenceIsEnteredOnceAndLeft() {
        GeoFenceManager geoFences = new GeoFenceManager();
        geoFences.init("site1");
        long now = System.currentTimeMillis();
        // The window opened a minute ago and closes in ten minutes, so the fence is active.
        AGeoFence office = fence(5, now - 60_000, now + 600_000);
        IndividualFenceManager watch = new IndividualFenceManager(office, geoFences, "site1");
        watch.assessStatus();
        int before = queuedSms();

        // 12.9900 − 12.9716 = 0.0184° of latitude, about 2 km, far outside the 200 radius.
        milestone(12.9900, 77.5946);            // about 2 km north
        assertFalse(watch.isInside());
        // 0.0001° off in each axis is about 15 m from the centre.
        milestone(12.9717, 77.5947);            // at the centre: entered, hit reported once
        assertTrue(watch.isInside());
        assertTrue(office.isFenceHit());
        assertEquals(before + 1, queuedSms());
        milestone(12.9900, 77.5946);            // left
        assertFalse(watch.isInside());
        milestone(12.9716, 77.5946);            // back in: no second report
        assertEquals(before + 1, queuedSms());
        watch.onComplete();
    }

    @Test
    public void windowOverWithoutHitReportsMissAndRemovesFence() {
        GeoFenceManager geoFences = new GeoFenceManager();
        geoFences.init("site1");
        long now = System.currentTimeMillis();
        // The window ran from ten minutes ago to one minute ago, so it is already over.
        AGeoFence missed = fence(6, now - 600_000, now - 60_000);
        int before = queuedSms();

        // Registering a fence whose window has passed without a hit reports the miss at once, as
        // one queued SMS.
        geoFences.registerGeoFence(missed, "trip1");

        assertFalse(missed.isFenceHit());
        assertEquals(before + 1, queuedSms());
        geoFences.registerGeoFence(missed, "trip1");  // removed, so accepted again
        assertEquals(before + 2, queuedSms());
    }
}
