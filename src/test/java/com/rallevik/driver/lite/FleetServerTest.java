package com.rallevik.driver.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelmevan.data.communication.CompositeWebResponse;
import com.pelmevan.et.vc.VCTripInfo;
import com.rallevik.driver.lite.activities.compliance.ComplianceLoginViewModel;
import com.rallevik.driver.lite.datamodels.ServerCallManager;
import com.rallevik.driver.lite.models.VCTripCommand;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.STW_Gson;

import fleet.server.FleetServer;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own clients (view model, ServerCallManager) against the fleet server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FleetServerTest {
    private static final String PHONE = "9876543210";
    private FleetServer server;

    @Before
    public void start() throws Exception {
        // Port 0 takes any free port; the app finds the server through the fleet.server.url
        // property.
        server = FleetServer.load("stubs/fleet/server/seed.json").start(0);
        System.setProperty("fleet.server.url", server.url());
        // Device id and phone number are in place before any client is built in the tests.
        Settings.Secure.putString(MyApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID, "358240051111110");
        AppUtils.saveStringInSharedPrefs(MyApplication.appContext, "PHONE_NUMBER", PHONE);
    }

    @After
    public void stop() {
        server.stop();
        // Cleared so a later test class does not reach a stopped server.
        System.clearProperty("fleet.server.url");
    }

    /** The value the call posts (null included), once the main looper has delivered it. */
    @SuppressWarnings("unchecked")
    private static <T> T await(LiveData<T> data) throws InterruptedException {
        // Slot 1 flags that a value arrived, because the posted value itself may be null. Slot 0
        // alone could not tell "null posted" from "nothing yet".
        Object[] posted = new Object[2];
        data.observeForever(value -> { posted[0] = value; posted[1] = Boolean.TRUE; });
        // At most 1000 rounds of 10 ms sleep, about 10 s plus the time spent idling.
        for (int i = 0; i < 1000 && posted[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", posted[1] != null);
        return (T) posted[0];
    }

    private VCTripInfo tripSheet() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("driverPhoneNumber", PHONE);
        params.put("tripId", "1001");
        // Each call gets its own LiveData, so a result from an earlier call cannot be read.
        ServerCallManager manager = new ServerCallManager(new MutableLiveData<CompositeWebResponse>());
        manager.getDataFromServer("getVirtualTripsheet", "101", 2, params);
        // The trip sheet is JSON in the data of the first response entry.
        String data = await(manager.getResult()).getResponseList().get(0).getData();
        return (VCTripInfo) new STW_Gson().convertFromJson(data, VCTripInfo.class);
    }

    @Test
    public void otpSignInGivesTheDriversTripAndTheSiteProperties() throws Exception {
        ComplianceLoginViewModel login = new ComplianceLoginViewModel();
        login.createService();
        assertTrue(await(login.checkLogin()));
        // A wrong OTP posts null; it throws no error.
        assertNull(await(login.validateOtp("not-the-otp")));

        VCTripCommand command = await(login.validateOtp(server.otpFor(PHONE)));
        assertEquals("1001", command.getTripId());
        assertEquals("KA01AB1234", command.getCabRegnNumber());
        AppUtils.saveStringInSharedPrefs(MyApplication.appContext, "AUTH_TOKEN", command.getAuthToken());
        assertTrue(((String) await(login.fetchSiteConfigs())).contains("\"buid\":\"101\""));
    }

    @Test
    public void aPostedSignInShowsInTheNextTripSheet() throws Exception {
        VCTripInfo sheet = tripSheet();
        // The seed's trip 1001 has three employees.
        assertEquals(3, sheet.getTripInformation().getEmployeeListSize());
        assertEquals("Ravi Kumar", sheet.getDriverInformation().getName());

        HashMap<String, String> pickup = new HashMap<>();
        pickup.put("empPickup", "{\"stwId\":502}");
        pickup.put("tripUUID", sheet.getTripInformation().uuid);
        ServerCallManager manager = new ServerCallManager(new MutableLiveData<CompositeWebResponse>());
        manager.getDataFromServer("notifyEmployeePickup", "101", 2, pickup);
        // The test expects status code 800 for this call.
        assertEquals(800, await(manager.getResult()).getResponseList().get(0).getStatusCode());

        // The pickup is read from a fresh fetch, so it must have changed state on the server, not
        // only the sheet already in hand.
        assertTrue(tripSheet().getTripInformation().getPassenger(1).isPicked());
    }
}
