package com.gallevo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.DetectionRule;
import com.gallevo.sdk.detection.EventDetectionSdkConfig;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.LocalBroadcaster;
import com.gallevo.sdk.detection.LogLevel;
import com.gallevo.sdk.detection.MiscSdkConfig;
import com.gallevo.sdk.detection.ReportingPeriod;
import com.gallevo.sdk.detection.SdkConfig;
import com.gallevo.sdk.detection.SdkKey;
import com.gallevo.sdk.detection.TripDetectionSdkConfig;
import com.gallevo.sdk.detection.UploadSdkConfig;
import com.gallevo.sdk.detection.ZdHandlers;
import com.gallevo.sdk.receiver.UserActivityReceiver;
import com.gallevo.sdk.standin.SdkServerStandIn;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.GallevoContentProvider;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.microsoft.thrifty.protocol.BinaryProtocol;
import com.microsoft.thrifty.transport.BufferTransport;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The SDK's public API (GallevoImpl) used as an app uses it. The test plays the Android host:
 * it starts the services the SDK asks for and hands the SDK's explicit broadcasts to the app's
 * receiver. Play services are reported present; the SDK's servers are the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GallevoApiTest.PlayServicesPresent.class)
public class GallevoApiTest {

    /** The device has Google Play services. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // 0 is the success result, which the SDK reads as Play services present.
            return 0;
        }

        /**
         * Both overloads are covered, so the SDK sees the services present whichever form it
         * calls.
         */
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minVersion) {
            return 0;
        }
    }

    /** The app's receiver: keeps what it was told. */
    public static class AppReceiver extends GallevoBroadcastReceiver {
        /**
         * Static because host() makes a new receiver for each broadcast. Synchronized because the
         * SDK's threads may add while the test reads copies of it.
         */
        static final List<Object> received = Collections.synchronizedList(new ArrayList<>());

        @Override public void onDriveStart(Context c, DriveStartInfo info) { received.add(info); }
        @Override public void onDriveEnd(Context c, EstimatedDriveInfo info) { received.add(info); }
        @Override public void onDriveResume(Context c, DriveResumeInfo info) { received.add(info); }
        @Override public void onDriveAnalyzed(Context c, AnalyzedDriveInfo info) { received.add(info); }
        @Override public void onAccident(Context c, GallevoAccident accident) { received.add(accident); }
        @Override public void onGallevoSettingsConfigChanged(Context c, boolean errors, boolean warnings) {
            // Settings callbacks are recorded as a tag; stateAndSettingsCallbacks looks for
            // "settings-errors".
            received.add(errors ? "settings-errors" : "settings-ok");
        }
    }

    public static class AppNotifications implements NotificationContainerProvider {
        private NotificationContainer container(Context context) {
            // Notification id 7 on the "drive" channel, shown for the maybe-in-drive and in-drive
            // states. No notification is given while waiting for a drive.
            return new NotificationContainer(7, new Notification.Builder(context, "drive").build());
        }
        @Override public NotificationContainer getWaitingForDriveNotificationContainer(Context c) { return null; }
        @Override public NotificationContainer getMaybeInDriveNotificationContainer(Context c) { return container(c); }
        @Override public NotificationContainer getInDriveNotificationContainer(Context c) { return container(c); }
    }

    private Application app;
    /**
     * How many of the recorded broadcasts host() has already handed to the receiver.
     */
    private int delivered;
    private SdkServerStandIn server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric hands the SDK's explicit intents to the manifest's receivers too: keep the
        // app's own receiver from taking (and acknowledging) what is sent to this test's receiver.
        for (BroadcastReceiver receiver :
                shadowOf(app).getReceiversForIntent(new Intent("com.gallevo.sdk.drive_end"))) {
            app.unregisterReceiver(receiver);
        }
        // Location and activity-recognition permissions are granted up front, so setup is not
        // refused for lack of them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACTIVITY_RECOGNITION);
        // The GPS provider starts enabled. stateAndSettingsCallbacks turns it off to produce a
        // location settings error.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The phone's accelerometer and GPS, which the SDK's event detectors need.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        // The device's identity, which the SDK hashes into its driver id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // What the platform has at process start: the battery state and the declared providers.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Robolectric.setupContentProvider(GallevoContentProvider.class,
                "com.rallevik.driver.lite.gallevosdkprovider");
        startWorkManager();
        // The list is static and would otherwise keep what an earlier test in this process
        // received.
        AppReceiver.received.clear();
        server = new SdkServerStandIn();
        server.serve(sdkConfig(server.start()));
    }

    /** What WorkManager's initializer provider does at process start (one process per test). */
    private void startWorkManager() throws Exception {
        // Clears any test delegate, so the default instance is the one in use.
        WorkManagerImpl.setDelegate(null);
        java.lang.reflect.Field previous = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        previous.setAccessible(true);
        // WorkManager.initialize throws if a default instance already exists, and the field is
        // static across tests in one process.
        previous.set(null, null);
        WorkManager.initialize(app, new Configuration.Builder().build());
    }

    @After
    public void tearDown() throws Exception {
        // The app's teardown call (named getLastDrive in this API), so no SDK state outlives a test.
        call(l -> GallevoImpl.getLastDrive(app, l));
        // Stopped after the SDK teardown, which may still talk to it.
        server.stop();
    }

    /** What the configuration server hands out for the test key; uploads go to the stand-in. */
    private byte[] sdkConfig(String serverUrl) throws Exception {
        String queue = serverUrl + "/queue";
        SdkKey key = new SdkKey.Builder().applicationId("app-1").awsAccessKey("a").awsSecretKey("s")
                .awsHandle("h").awsRegion("us-east-1").sqsUrl(queue).build();
        SdkConfig config = new SdkConfig.SdkConfigBuilder()
                .setSdkKey(Base64.encodeToString(bytes(key), Base64.NO_WRAP))
                .setTripDetection(new TripDetectionSdkConfig.TripDetectionSdkConfigBuilder()
                        .setTripStartDetectionModeAndroidV2(Collections.singletonList(DetectionRule.Default))
                        .build())
                .setEventDetection(new EventDetectionSdkConfig.EventDetectionSdkConfigBuilder().build())
                .setUpload(new UploadSdkConfig.UploadSdkConfigBuilder().build())
                // A client log level makes the SDK upload and analyse each trip when it ends.
                .setMisc(new MiscSdkConfig.MiscSdkConfigBuilder().setClientLogLevel(LogLevel.Info).build())
                .setSchemaVersion(3)
                .build();
        return bytes(config);
    }

    private static byte[] bytes(com.microsoft.thrifty.Struct struct) throws Exception {
        try (BufferTransport transport = new BufferTransport()) {
            // Thrift binary protocol into an in-memory buffer; readByteArray drains what was
            // written.
            struct.write(new BinaryProtocol(transport));
            return transport.b.readByteArray();
        }
    }

    /** Runs the host until the callback has delivered a value. */
    private <T> T await(AtomicReference<T> value) throws Exception {
        // At most 60 s of wall time. On timeout the value stays null, so the caller's assertion
        // fails on it.
        long end = System.currentTimeMillis() + 60000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            host();
            Thread.sleep(5);
        }
        // One more round after the value arrives, so work queued together with the callback also
        // runs before the test checks state.
        host();
        return value.get();
    }

    /** Starts requested services, delivers the SDK's broadcasts to the app receiver, runs main. */
    @SuppressWarnings("unchecked")
    private void host() throws Exception {
        Intent started;
        // Robolectric records started services without running them. Each one is created and sent
        // one start command here (flags 0, start id 1).
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // Implicit service intents have no class to build, so they are skipped.
            if (started.getComponent() == null) {
                continue;
            }
            Class<? extends Service> service =
                    (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            Robolectric.buildService(service, started).create().startCommand(0, 1);
        }
        // Only the broadcasts not yet handed on: the SDK may send more from its own threads meanwhile.
        List<Intent> broadcasts = new ArrayList<>(shadowOf(app).getBroadcastIntents());
        // The snapshot copy keeps the list from changing during the loop. Only the part past
        // delivered is new.
        for (Intent sent : broadcasts.subList(delivered, broadcasts.size())) {
            // Only explicit broadcasts to the app's receiver are delivered; everything else is
            // ignored.
            if (sent.getComponent() != null
                    && AppReceiver.class.getName().equals(sent.getComponent().getClassName())) {
                new AppReceiver().onReceive(app, sent);
            }
        }
        // Taken from the snapshot, so broadcasts sent after it are delivered by the next call.
        delivered = broadcasts.size();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Result call(java.util.function.Consumer<GallevoListener> api) throws Exception {
        AtomicReference<Result> result = new AtomicReference<>();
        // The listener only stores its result, and await() runs the host until it has done so.
        api.accept(result::set);
        return await(result);
    }

    private Result setUpSdk(String driverId) throws Exception {
        GallevoConfiguration configuration =
                new GallevoConfiguration("sdk-key", driverId, GallevoDriveDetectionMode.AUTO_OFF);
        return call(l -> GallevoImpl.setup(app, configuration, AppReceiver.class,
                AppNotifications.class, l));
    }

    private void feed(Object point, String action) {
        Intent intent = new Intent(action);
        // Each data point goes in as a Parcelable under the SDK's extra key, through its
        // in-process broadcaster.
        intent.putExtra("DATA_POINT_EXTRA_KEY", (android.os.Parcelable) point);
        LocalBroadcaster.getInstance(app).sendBroadcast(intent);
    }

    @Test
    public void setupFetchesTheConfigurationAndMarksTheSdkSetUp() throws Exception {
        Result result = setUpSdk("driver-1");

        assertTrue(result.isSuccess());
        assertTrue(GallevoImpl.isSdkSetup(app));
        assertTrue(server.getRequests().get(0).path.startsWith("/v6/authenticate_sdk"));
    }

    @Test
    public void manualDriveIsReportedToTheAppsReceiver() throws Exception {
        setUpSdk("driver-2");
        Result started = call(l -> GallevoImpl.startInsurancePeriod(app, "trip-42",
                ReportingPeriod.Period2, l));
        assertTrue(started.isSuccess());

        // The fixes are timed by the SDK's clock, which the host moves on by the drive's length.
        long t = Clock.now();
        // 120 fixes, 1 s apart. Each moves 0.0002° north, about 22 m, which matches the 22 m/s
        // speed.
        for (int i = 0; i < 120; i++) {
            GPS gps = new GPS();
            gps.timestamp = t + i * 1000L;
            gps.latitude = gps.smoothedLatitude = 12.9716 + i * 0.0002;
            gps.longitude = gps.smoothedLongitude = 77.5946;
            // A hard brake near the end.
            gps.rawSpeed = gps.estimatedSpeed = i < 110 ? 22.0 : 12.0;
            gps.horizontalAccuracy = 5;
            feed(gps, "com.gallevo.sdk.GPS");
            Motion motion = new Motion();
            motion.timestamp = gps.timestamp;
            // Gravity alone on the Z axis, so the motion data shows no other movement.
            motion.accelerationZ = 9.8;
            feed(motion, "com.gallevo.sdk.Motion");
        }
        // The fixes are handled before the clock moves; advancing the clock 120 s covers the
        // fixes' span.
        host();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(120));
        // Stopping the manual drive (the API names it getSdkStatus).
        assertTrue(call(l -> GallevoImpl.getSdkStatus(app, l)).isSuccess());
        long end = System.currentTimeMillis() + 60000;
        // Waits for start, end and analysis together; the analysis comes after the upload.
        while (!containsAll(AppReceiver.received) && System.currentTimeMillis() < end) {
            host();
            Thread.sleep(5);
        }

        DriveStartInfo start = first(DriveStartInfo.class);
        assertEquals("trip-42", start.trackingId);
        EstimatedDriveInfo estimate = first(EstimatedDriveInfo.class);
        assertTrue(estimate.distanceMeters > 0);
        AnalyzedDriveInfo analyzed = first(AnalyzedDriveInfo.class);
        assertTrue(analyzed.score.value >= 0 && analyzed.score.value <= 100);
        // The drop at fix 110 is the drive's first event.
        assertEquals(GallevoEventType.HARD_BRAKE, analyzed.events.get(0).type);
        assertEquals(GallevoEventSeverity.HIGH, analyzed.events.get(0).severity);
        assertEquals(GallevoStarRating.ONE, analyzed.eventRatings.hardBrake);
    }

    @Test
    public void stoppingWithoutAManualDriveFails() throws Exception {
        setUpSdk("driver-3");
        Result result = call(l -> GallevoImpl.getSdkStatus(app, l));
        // The stop API is used here without a prior startInsurancePeriod.
        assertEquals(GallevoError.NO_MANUAL_DRIVE, result.getValue());
    }

    @Test
    public void theAppsStopEndsTheDriveItStarted() throws Exception {
        setUpSdk("driver-9");
        app.bluetooth.GallevoManager manager = new app.bluetooth.GallevoManager();
        manager.startDrive(app, "trip-43");
        // One 60 s deadline shared by both waits below.
        long end = System.currentTimeMillis() + 60000;
        // Stopping before the drive is active would have no drive to end.
        while (GallevoImpl.getActiveDriveInfo(app) == null && System.currentTimeMillis() < end) {
            host();
        }
        manager.stopDrive(app, "trip-43");
        while (!AppReceiver.received.stream().anyMatch(EstimatedDriveInfo.class::isInstance)
                && System.currentTimeMillis() < end) {
            host();
            Thread.sleep(5);
        }

        assertEquals("trip-43", first(EstimatedDriveInfo.class).trackingId);
        // Once the drive has ended, no active drive is left.
        assertNull(GallevoImpl.getActiveDriveInfo(app));
    }

    @Test
    public void driveDetectionModeIsStored() throws Exception {
        setUpSdk("driver-4");
        assertTrue(call(l -> GallevoImpl.setDriveDetectionMode(app,
                GallevoDriveDetectionMode.INSURANCE, l)).isSuccess());
        assertEquals(GallevoDriveDetectionMode.INSURANCE,
                GallevoImpl.getPreferenceStore(app).getConfiguration().getDriveDetectionMode());
    }

    @Test
    public void userIdStartsADriveTrackedUnderThatId() throws Exception {
        setUpSdk("driver-5");
        assertTrue(call(l -> GallevoImpl.setUserId(app, "user-9", l)).isSuccess());
        assertEquals("user-9", GallevoImpl.getPreferenceStore(app).getTrackingId());
        // An empty id is rejected rather than tracked.
        assertEquals(GallevoError.INVALID_TRACKING_ID,
                call(l -> GallevoImpl.setUserId(app, "", l)).getValue());
    }

    @Test
    public void stateAndSettingsCallbacks() throws Exception {
        setUpSdk("driver-6");
        AtomicReference<GallevoState> state = new AtomicReference<>();
        GallevoImpl.getGallevoState(app, state::set);
        // Not enabled, with detection left AUTO_OFF by setUpSdk.
        assertFalse(await(state).enabled);

        AtomicReference<ErrorBatch> settings = new AtomicReference<>();
        GallevoImpl.getGallevoSettings(app, settings::set);
        assertTrue(await(settings).errors.isEmpty());

        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Reset so await() waits for the new answer instead of returning the earlier one.
        settings.set(null);
        GallevoImpl.getGallevoSettings(app, settings::set);
        assertEquals(ErrorType.LOCATION_SETTINGS_ERROR, await(settings).errors.get(0).type);
        // Besides the callback, the SDK told the receiver its settings changed and reported
        // errors.
        assertTrue(AppReceiver.received.contains("settings-errors"));
    }

    @Test
    public void tripAndEventFeedbackAreStoredForUpload() throws Exception {
        setUpSdk("driver-7");
        // Feedback calls report no result; a bad drive id is only logged.
        GallevoImpl.sendTripFeedback(app, "1700000000000",
                GallevoFeedback.TransportationFeedback.PASSENGER);
        // The event is 5 s into the drive whose id is the same millisecond timestamp
        // (1700000005000 − 1700000000000 = 5000).
        GallevoImpl.recordEvent(app, "1700000000000", 1700000005000L, GallevoEventType.HARD_BRAKE, true);
        AtomicReference<GallevoState> done = new AtomicReference<>();
        // Feedback calls report nothing. Waiting for a later state callback runs the host until
        // the SDK has answered that later call.
        GallevoImpl.getGallevoState(app, done::set);
        await(done);

        assertNotNull(GallevoImpl.getPreferenceStore(app).getFeedbackTimestamp());
    }

    @Test
    public void callsBeforeSetupFail() throws Exception {
        assertEquals(GallevoError.SDK_NOT_SETUP,
                call(l -> GallevoImpl.setDriveDetectionMode(app, GallevoDriveDetectionMode.AUTO_ON, l))
                        .getValue());
        // startSession answers directly rather than through a listener.
        assertEquals(GallevoError.SDK_NOT_SETUP, GallevoImpl.startSession(app, "s").getValue());
        assertNull(GallevoImpl.getActiveDriveInfo(app));
    }

    private static boolean containsAll(List<Object> received) {
        boolean start = false, end = false, analyzed = false;
        // Iterates over a copy, since the SDK may add to the list meanwhile.
        for (Object o : new ArrayList<>(received)) {
            start |= o instanceof DriveStartInfo;
            end |= o instanceof EstimatedDriveInfo;
            analyzed |= o instanceof AnalyzedDriveInfo;
        }
        return start && end && analyzed;
    }

    private static <T> T first(Class<T> type) {
        for (Object o : new ArrayList<>(AppReceiver.received)) {
            if (type.isInstance(o)) {
                return type.cast(o);
            }
        }
        // A missing callback fails with the type named, rather than with a null further on.
        throw new AssertionError("receiver got no " + type.getSimpleName());
    }

    @Test
    public void autoDetectedDriveIsReportedToTheAppsReceiver() throws Exception {
        setUpSdk("driver-8");
        assertTrue(call(l -> GallevoImpl.setDriveDetectionMode(app,
                GallevoDriveDetectionMode.AUTO_ON, l)).isSuccess());
        // Play services tell the SDK's activity receiver that the phone is in a vehicle.
        long t = Clock.now();
        // An explicit broadcast to the SDK's activity receiver: in a vehicle with confidence 100,
        // at SDK time t.
        app.sendBroadcast(new Intent(app, UserActivityReceiver.class).putExtra(
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                new ActivityRecognitionResult(new DetectedActivity(DetectedActivity.IN_VEHICLE, 100),
                        t, SystemClock.elapsedRealtime())));
        long end = System.currentTimeMillis() + 60000;
        // Until the SDK has started detecting the drive.
        while (GallevoImpl.getInstance().getNotificationManager() == null
                && System.currentTimeMillis() < end) {
            host();
        }
        // Fixes and motion reach the SDK's store on its own looper, as its fused-location and motion
        // listeners hand them on (Play services cannot connect here).
        DataStore store = GallevoImpl.getInstance().getEventBus();
        // 180 fixes, 1 s apart, each 0.000135° north: about 15 m, matching 15 m/s. Over 179
        // intervals that is about 2685 m, above the 2000 m checked at the end.
        for (int i = 0; i < 180; i++) {
            GPS gps = new GPS();
            gps.timestamp = t + i * 1000L;
            gps.latitude = gps.smoothedLatitude = 12.9716 + i * 0.000135;
            gps.longitude = gps.smoothedLongitude = 77.5946;
            gps.rawSpeed = gps.estimatedSpeed = 15.0;
            gps.horizontalAccuracy = 5;
            ZdHandlers.post(() -> store.processGps(gps, false));
        }
        // The fixes stop; the phone's motion goes on past the SDK's drive timeout.
        Motion motion = new Motion();
        // The last fix is at t + 179 s; this motion comes 301 s after it.
        motion.timestamp = t + 179000 + 301000;
        ZdHandlers.post(() -> store.saveMotion(motion));
        while (!AppReceiver.received.stream().anyMatch(EstimatedDriveInfo.class::isInstance)
                && System.currentTimeMillis() < end) {
            host();
            Thread.sleep(5);
        }

        // The drive id is the SDK time of the activity result.
        assertEquals(String.valueOf(t), first(DriveStartInfo.class).driveId);
        assertTrue(first(EstimatedDriveInfo.class).distanceMeters > 2000);
    }
}
