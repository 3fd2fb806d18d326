package com.rallevik.driver.lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.rallevik.driver.lite.activities.ButterKnifeTaps;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ServerCommandL;
import com.rallevik.driver.lite.models.VCCommand;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.services.KmlFileDownloadService;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.web.ResponseListener;

import app.injection.AppSettings;

import aws.CognitoIdentityStandIn;
import aws.IotBrokerStandIn;
import aws.S3StandIn;

import io.objectbox.internal.NativeLibraryLoader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's AWS jobs against the stand-ins in stubs/aws (the surefire settings point the SDKs at
 * them): zone files and OTA downloads from S3, the IoT connection. Each job writes the health log
 * to the ObjectBox store, so they run on x86_64 Linux only (and bind no port elsewhere). The IoT
 * job runs first (by name): the packet handlers are singletons of the process, bound to its first app.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AwsServicesTest {
    private static final String SITE = "101";
    private static final String PHONE = "9800000020";
    /**
     * Robolectric gives each test its own application, so this field and the ones built from it
     * are per test.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * Site "101" is also the path segment the zone files are read from in S3StandIn.ROOT
     * (zones/overspeeding/101/).
     */
    private final SharedPrefsManager sitePrefs = new SharedPrefsManager(SITE);
    private CognitoIdentityStandIn cognito;
    private S3StandIn s3;
    private IotBrokerStandIn broker;

    @Before
    public void start() throws Exception {
        // The check runs before any server starts, so a skipped test leaves broker null and stop()
        // returns at once.
        assumeStore();
        // Fixed ports, the ones the build settings point the SDKs at, so the tests of this class
        // cannot run in parallel.
        cognito = CognitoIdentityStandIn.start(CognitoIdentityStandIn.PORT);
        s3 = S3StandIn.start(S3StandIn.PORT, S3StandIn.ROOT);
        broker = IotBrokerStandIn.start(IotBrokerStandIn.PORT);
        // The current site must be set before reloadForCurrentBuid and the site prefs are read.
        new AppUtils().setCurrentBuid(SITE);
        // The phone number names the IoT thing: the shadow delta topic is built from it.
        AppUtils.saveStringInSharedPrefs(app, "PHONE_NUMBER", PHONE);
    }

    @After
    public void stop() throws Exception {
        if (broker == null) return;                       // skipped, or a port was taken
        try {
            app.iotClient.disconnect(5000, false);        // left retrying, it would join the next test's broker
        } catch (Exception notConnected) {
            // no client, or it never connected
        }
        // The servers stop only after the client has been told to disconnect.
        cognito.stop();
        s3.stop();
        broker.stop();
    }

    private static void assumeStore() {
        try {
            NativeLibraryLoader.ensureLoaded();
        } catch (LinkageError | RuntimeException e) {
            // assumeTrue(false) marks the test skipped, not failed, where the native library
            // cannot load.
            assumeTrue("ObjectBox native library not available: " + e, false);
        }
    }

    /**
     * Polls for up to 120 s, every 50 ms, and idles the main looper each round so callbacks posted
     * from worker threads run. The last check turns a timeout into a failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 120_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private HomeActivity startHome() {
        // Firebase must be set up before the home screen asks for the FCM token. The reload picks
        // up prefs put before this call.
        TestFirebase.init();
        app.reloadForCurrentBuid();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void sync(Intent intent) {
        // handleIntent runs the service's work on the test thread; the idle then delivers whatever
        // it posted.
        Robolectric.buildIntentService(KmlFileDownloadService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void zoneFilesReachTheZonesFolderOnce() throws Exception {
        // With site 101 these three prefs make the service list zones/overspeeding/101/ in the
        // bucket "zones".
        sitePrefs.put(SharedPrefsManager.Key.OVERSPEEDING_IN_ZONES_ENABLED, true);
        sitePrefs.put(SharedPrefsManager.Key.OVERSPEEDING_ZONE_BUCKET, "zones");
        sitePrefs.put(SharedPrefsManager.Key.OVERSPEEDING_ZONE_PATH, "overspeeding/");
        startHome();
        Intent started;
        do {
            // Services started by the app are taken off the queue in order until the download
            // service's intent is reached.
            started = shadowOf(app).getNextStartedService();      // the app's other services come first
        } while (!started.getComponent().getClassName().equals(KmlFileDownloadService.class.getName()));
        sync(started);
        File zones = new AppUtils().getFileWithNameAndBuid(SITE, "overspeeding-zones");
        String[] served = {"market-road.kml", "school-zone.kml"};
        // The wait includes the stored sync time, so the second sync below compares against it.
        await(() -> zones.list() != null && zones.list().length == 2
                && sitePrefs.getLong(SharedPrefsManager.Key.OVERSPEEDING_ZONES_SYNC_TIME) > 0);
        String[] names = zones.list();
        Arrays.sort(names);
        assertArrayEquals(served, names);
        assertArrayEquals(Files.readAllBytes(Paths.get(S3StandIn.ROOT, "zones/overspeeding/101/school-zone.kml")),
                Files.readAllBytes(new File(zones, "school-zone.kml").toPath()));

        // The local copies are removed. Nothing on the server is newer than the stored sync time,
        // so a second sync must fetch nothing. The 500 ms sleep gives a wrongly started download
        // time to show up.
        for (File file : zones.listFiles()) assertTrue(file.delete());
        sync(started);                                   // nothing newer since the last sync
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, zones.list().length);
    }

    @Test
    public void otaCommandEndsWithTheFileAtItsPath() throws Exception {
        File dir = new File(app.getFilesDir(), "MIS");
        ServerCommandL download = new ServerCommandL();
        download.setType(ServerCommandL.DOWNLOAD);
        // filePath is the absolute MIS folder under the app's files dir; the file must end up as
        // filePath/fileName.
        download.setCommandData("{\"processId\":\"p1\",\"fileName\":\"route-notes.txt\",\"bucketName\":\"ota\",\"filePath\":\"" + dir + "\"}");
        TestFirebase.init();
        app.reloadForCurrentBuid();                                   // the site's managers take the command
        new ResponseListener().dispatchCommands(new ArrayList<>(Collections.singletonList(download)), 1, SITE);
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(HomeActivity.class).setup();        // the next home screen downloads it
        File file = new File(dir, "route-notes.txt");
        // Existence is awaited first, then a length equal to the served file's, because the file
        // can exist while still being written.
        await(file::exists);
        await(() -> file.length() == new File(S3StandIn.ROOT, "ota/route-notes.txt").length());
    }

    @Test
    public void appConnectsToTheBrokerTakesAShadowCommandAndPublishesItsPackets() throws Exception {
        // Set before the home screen starts, so the app uses IoT for its data when it comes up.
        new SharedPrefsManager().put(SharedPrefsManager.Key.FEATURE_ENABLE_SENDING_DATA_THROUGH_IOT, true);   // an app property
        List<Boolean> profileChanges = new ArrayList<>();
        // The observer is registered before the command is published, so the profile change cannot
        // be missed.
        AppSettings.getInstance().getProfileChangeData().observeForever(profileChanges::add);
        HomeActivity home = startHome();

        String delta = "$aws/things/" + PHONE + "/shadow/update/delta";
        // A delta published before the app subscribes would not reach it.
        await(() -> broker.hasSubscriber(delta));
        ServerCommandL cab = new ServerCommandL();
        cab.setType(ServerCommandL.CAB_STATUS_CHANGED);
        cab.setCommandData("cab");
        String data = new Gson().toJson(new VCCommand(SITE, "", "", "", cab));
        // The command sits in the shadow delta under state.deviceCommandsMap.<id>.data as
        // VCCommand JSON.
        broker.publish(delta, "{\"version\":1,\"state\":{\"deviceCommandsMap\":{\"c1\":{\"data\":" + data + "}}}}");
        await(() -> !profileChanges.isEmpty());

        ButterKnifeTaps.click(home.findViewById(R.id.duty_bt));      // the duty start is queued
        await(() -> !broker.published("+/+/" + SITE).isEmpty());      // <events|milestones|...>/imei/buid
    }
}
