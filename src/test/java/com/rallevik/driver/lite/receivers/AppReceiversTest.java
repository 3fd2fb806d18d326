package com.rallevik.driver.lite.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.gallevo.sdk.DriveStartInfo;
import com.rallevik.driver.lite.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Broadcasts the manifest routes to the app's receivers, with the app's own Application. */
@RunWith(RobolectricTestRunner.class)
public class AppReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * sendBroadcast only queues the delivery on the main looper; idling runs the receivers before
     * the assertions look.
     */
    private void deliver(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A provisioned device runs the fleet's own home app. */
    private void installFleetHome() {
        // A resolvable HOME activity from this package makes the device count as provisioned;
        // without it boot starts nothing, as the next test shows.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "pathik.stw.home";
        home.activityInfo.name = "pathik.stw.home.HomeScreen";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
    }

    @Test
    public void bootOpensTheLauncherOnAProvisionedDevice() {
        installFleetHome();
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // A receiver has no activity task of its own, so the start must carry NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void bootOnAnyOtherPhoneOpensNothing() {
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void driveStartFromTheSdkReachesTheAppReceiver() {
        DriveStartInfo start = new DriveStartInfo();
        start.driveId = "1700000000000";
        start.trackingId = "TRK-42";
        // What the SDK broadcasts to the receiver class the app registered with it.
        deliver(new Intent("com.gallevo.sdk.drive_start")
                .setClass(app, MISGallevoBroadcastReceiver.class).putExtra("data", start));

        // The log quotes the tracking id, not the drive id.
        assertTrue(ShadowLog.getLogsForTag("HealthMonitor").stream()
                .anyMatch(log -> log.msg.contains("Gallevo : onDriveStart with id TRK-42")));
    }
}
