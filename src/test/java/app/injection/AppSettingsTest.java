package app.injection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;

import com.google.gson.Gson;
import com.pelmevan.et.route.TripInformation;
import com.rallevik.driver.lite.datamodels.DatabaseManager;
import com.rallevik.driver.lite.datamodels.DriverDevice;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ServerCommandL;
import com.rallevik.driver.lite.models.VCCommand;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.web.ResponseListener;

import io.objectbox.internal.NativeLibraryLoader;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSettingsTest {

    @Test
    public void stopCommandReachesEveryStopSignalAndEventsArePublished() {
        AppSettings settings = AppSettings.getInstance();
        settings.sendCommand(AppSettings.STOP_ALL);
        settings.sendEvent(AppSettings.RFID_START);
        settings.sendMessage(AppSettings.SPEED_UPDATE, 42, 0);
        // Runs the work the three sends queued on the main looper. The values read below are set
        // only after this.
        shadowOf(Looper.getMainLooper()).idle();

        // STOP_ALL reaches both the control signal and the callbacks, with the same value.
        assertEquals(1242, (int) settings.getControlSignal().getValue());
        assertEquals(1242, (int) settings.getCallbacks().getValue());
        assertEquals(1051, (int) settings.getRfidStateData().getValue());
        DutyEvent speed = settings.getDutyEventData().getValue();
        assertEquals(DutyEvent.Type.SPEED, speed.getType());
        assertEquals(42, speed.getValue());
        assertEquals(1225, (int) settings.getEvents().getValue());

        // AppSettings is one shared instance, so its values are reset to keep them out of other
        // tests.
        settings.resetControlSignal();
        settings.clear();
        assertNull(settings.getControlSignal().getValue());
        assertNull(settings.getEvents().getValue());
    }

    /** The handler with the managers of this test's MyApplication (no site provisioned). */
    private static AppSettings hub() {
        AppSettings hub = AppSettings.getInstance();
        // Injection puts the managers of this test's MyApplication into the shared instance.
        MyApplication.getComponent().inject(hub);
        return hub;
    }

    private static ArrayList<ServerCommandL> command(int type, String data) {
        ServerCommandL command = new ServerCommandL();
        command.setType(type);
        command.setCommandData(data);
        ArrayList<ServerCommandL> commands = new ArrayList<>();
        commands.add(command);
        return commands;
    }

    @Test
    @Config(application = MyApplication.class)
    public void geofenceFromTheIotShadowIsSetUpAndRemovedByAPolledCommand() throws Exception {
        hub().geoFenceManager.init("site1");
        // Both times lie in 2099, so the window start and the window end are each a future alarm.
        String fence = "{\"id\":7,\"geoCord\":\"12.9,77.6\",\"radius\":100,"
                + "\"startTime\":\"01/01/2099 10/00/00\",\"endTime\":\"01/01/2099 11/00/00\"}";
        String data = new Gson().toJson(new VCCommand("site1", "", "", "", command(1803, fence).get(0)));
        // The command JSON sits under deviceCommandsMap.<key>.data, the path the shadow update is
        // read from.
        new DriverDevice("9990001111").onShadowUpdate("{\"deviceCommandsMap\":{\"c1\":{\"data\":" + data + "}}}");
        shadowOf(Looper.getMainLooper()).idle();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());   // window start and end

        // The polled command carries the fence id 7 from above. Removing that fence leaves no
        // alarm scheduled.
        new ResponseListener().dispatchCommands(command(1804, "7"), 1, "site1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    @Config(application = MyApplication.class)
    public void sosSmsHandedOnBySmsCommunicationManagerIsSent() {
        AppSettings hub = hub();
        hub.smsSender.initialize();
        // The number the SOS SMS is expected to be sent to, checked below.
        new SharedPrefsManager("site1").put(SharedPrefsManager.Key.SMS_PROVIDER_NUMBER, "+919800000000");
        hub.smsCommunicationManager.enqueueOnlySMSRequest("SOS 11", -1000L, 1, "site1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+919800000000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("SOS 11", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    /** Trip sheets and OTA commands live in ObjectBox (x86_64 only; skipped elsewhere). */
    @Test
    @Config(application = MyApplication.class)
    public void tripCommandsChangeTheTripAndOtaCommandsAreKept() throws Exception {
        try {
            NativeLibraryLoader.ensureLoaded();
        } catch (LinkageError | RuntimeException e) {
            // A failed assumption marks the test as skipped, not failed, when the native library
            // cannot load.
            assumeTrue("ObjectBox native library not available: " + e, false);
        }
        // The buid is set and the application reloaded before hub(), so the injected managers and
        // their store belong to site1.
        new AppUtils().setCurrentBuid("site1");
        ((MyApplication) RuntimeEnvironment.getApplication()).reloadForCurrentBuid();
        AppSettings hub = hub();
        TripInformation trip = new TripInformation();
        trip.setUUID("T-1");
        trip.setTripGuid("G-1");
        trip.uniqueString = "101";
        // Starts one hour (3600000 ms) ahead and ends two hours ahead, so the whole trip lies in
        // the future.
        trip.setStartTime(new Date(System.currentTimeMillis() + 3600_000L));
        trip.setEndTime(new Date(System.currentTimeMillis() + 7200_000L));
        ResponseListener poll = new ResponseListener();
        poll.dispatchCommands(command(2907, hub.gson.convertToJson(trip, TripInformation.class)), 2, "site1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("101", hub.tripDisplayManager.getAllDownloadedRoutes().get(0).uniqueString);

        // Same UUID with a new uniqueString. The first stored route then reads 102.
        trip.uniqueString = "102";
        poll.dispatchCommands(command(1902, hub.gson.convertToJson(trip, TripInformation.class)), 2, "site1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("102", hub.tripDisplayManager.getAllDownloadedRoutes().get(0).uniqueString);

        // The data is only the trip UUID T-1. Afterwards no downloaded route is left.
        poll.dispatchCommands(command(1903, "T-1"), 2, "site1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, hub.tripDisplayManager.getAllDownloadedRoutes().size());

        // An OTA download command from the IoT shadow is kept for the home screen to download.
        String ota = new Gson().toJson(new VCCommand("site1", "", "", "", command(1101, "{\"fileName\":\"app.apk\"}").get(0)));
        new DriverDevice("9990001111").onShadowUpdate("{\"deviceCommandsMap\":{\"c1\":{\"data\":" + ota + "}}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("app.apk", new DatabaseManager().getAllOtaDownloadCommands().get(0).getFileName());
    }
}
