package com.rallevik.driver.lite.utils.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.provider.Telephony;

import com.google.gson.Gson;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ProvisioningSites;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;

import app.injection.AppSettings;

import fleet.server.FleetServer;

import io.objectbox.internal.NativeLibraryLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SMS commands, with the app's own Application (component built, no site yet). */
@RunWith(RobolectricTestRunner.class)
public class TransactionSMSReceiverTest {

    /**
     * Acknowledgements are queued as files here, and the tests count them.
     */
    private final File smsDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "smsData");
    private final List<Boolean> cabStatusChanges = new ArrayList<>();

    @Before
    public void deviceCode() {
        // Commands must start with this code; a command for any other code, such as DEV2 below, is
        // ignored.
        new SharedPrefsManager("").put(SharedPrefsManager.Key.SMS_CODE, "DEV1");
        AppSettings.getInstance().getProfileChangeData().observeForever(cabStatusChanges::add);
        // observeForever hands over any value already held at once; clearing drops it so only
        // changes caused by the test are counted.
        cabStatusChanges.clear();
    }

    /** A GSM SMS-DELIVER PDU carrying the text in UCS-2. */
    private static Intent sms(String text) {
        // The text is encoded big-endian without a byte-order mark, as UCS-2 user data is carried;
        // UTF_16 would prepend a BOM.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                                   // no SMSC
        pdu.write(0x04);                                   // SMS-DELIVER
        pdu.write(4); pdu.write(0x81); pdu.write(0x21); pdu.write(0x43); // sender 1234
        pdu.write(0x00); pdu.write(0x08);                  // PID, UCS-2
        pdu.write(new byte[]{0x62, 0x21, 0x21, 0x01, 0x00, 0x00, 0x00}, 0, 7);
        // The length counts octets, two per character: the 35-character cab command gives 70.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        // "3gpp" makes the PDU parse as GSM rather than CDMA.
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    private int queuedSms() {
        // list() gives null while the directory is missing, which counts as nothing queued.
        String[] files = smsDir.list();
        return files == null ? 0 : files.length;
    }

    private void receive(String text) {
        RuntimeEnvironment.getApplication().sendBroadcast(sms(text));       // to the manifest receiver
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void commandIsCarriedOutAndAcknowledged() throws Exception {
        int before = queuedSms();
        receive("DEV1 i#7$t#1906$d#cab$a#1,,PLATFORM");              // cab status changed

        // Exactly one profile change is expected, with the value true.
        assertEquals(List.of(true), cabStatusChanges);
        assertEquals(before + 1, queuedSms());
        String ack = new String(Files.readAllBytes(smsDir.listFiles()[0].toPath()), StandardCharsets.UTF_8);
        // The acknowledgement text doubles as the failure message.
        assertTrue(ack, ack.contains("r#14") && ack.contains("i%7"));
    }

    @Test
    public void commandForAnotherDeviceIsIgnored() {
        int before = queuedSms();
        receive("DEV2 i#8$t#1906$d#cab$a#1,,PLATFORM");

        assertTrue(cabStatusChanges.isEmpty());
        assertEquals(before, queuedSms());
    }

    /** The acknowledgement leaves from a site, whose records live in ObjectBox (x86_64 only; skipped elsewhere). */
    @Test
    public void propertyUpdateIsAppliedAndAcknowledgedAtTheFleetServer() throws Exception {
        try {
            NativeLibraryLoader.ensureLoaded();
        } catch (LinkageError | RuntimeException e) {
            assumeTrue("ObjectBox native library not available: " + e, false);
        }
        String imei = "358240051111110";
        FleetServer server = FleetServer.load("stubs/fleet/server/seed.json").start(0);
        // The property is cleared in finally so later tests do not point at a stopped server.
        System.setProperty("fleet.server.url", server.url());
        // The server keeps its record under this id, which the loop below looks up.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, imei);
        try {
            // A provisioned site, as the data sync screen leaves it, with its managers started.
            ProvisioningSites site = new ProvisioningSites();
            site.setBuid("site1");
            site.setDatabaseDownloaded(true);
            // The site is marked downloaded, since only downloaded sites count as provisioned.
            new SharedPrefsManager().put(SharedPrefsManager.Key.SITES_PROVISIONING_INFO, new Gson().toJson(Collections.singletonList(site)));
            // The site keeps its own SMS code, separate from the one set in deviceCode.
            new SharedPrefsManager("site1").put(SharedPrefsManager.Key.SMS_CODE, "DEV1");
            // The current site must be set before the reload, which works from it.
            new AppUtils().setCurrentBuid("site1");
            ((MyApplication) RuntimeEnvironment.getApplication()).reloadForCurrentBuid();

            receive("DEV1 i#8$t#1801$d#[{\"key\":\"OVERSPEEDING_ZONE_PATH\",\"value\":\"zones2/\",\"propertyType\":1}]$a#1,,PLATFORM");
            // The property is already stored once the main looper is idle; only the
            // acknowledgement has to be awaited.
            assertEquals("zones2/", new SharedPrefsManager("site1").getString(SharedPrefsManager.Key.OVERSPEEDING_ZONE_PATH));
            // The acknowledgement goes out asynchronously, so the loop runs main-looper work and
            // sleeps 10 ms per turn until the server holds properties, giving up after 600,000 ms
            // (10 minutes).
            for (long end = System.currentTimeMillis() + 600_000; !server.device(imei).has("properties") && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no acknowledgement", server.device(imei).toString().contains("zones2/"));
        } finally {
            server.stop();
            System.clearProperty("fleet.server.url");
        }
    }
}
