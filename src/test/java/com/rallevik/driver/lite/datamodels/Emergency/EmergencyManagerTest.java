package com.rallevik.driver.lite.datamodels.Emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelmevan.pc.trackinformation.TrackInformation;

import app.injection.EmergencyHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SOS button, with the app's own Application. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyManagerTest {

    /**
     * The SMS queue holds one file per message in this directory.
     */
    private final File smsDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "smsData");

    /**
     * list() returns null while the directory does not exist yet, and that counts as an empty
     * queue.
     */
    private int queuedSms() {
        String[] files = smsDir.list();
        return files == null ? 0 : files.length;
    }

    @Test
    public void sosRaisesOneEmergencyAndSendsTheAlarm() throws Exception {
        EmergencyCommManager app = new EmergencyCommManager();
        app.webCommManager.init();                          // as the app does once a site is set
        app.appStateManager.setDuty(new TrackInformation("duty1"));   // the driver is on duty
        EmergencyHandler sos = new EmergencyHandler();
        sos.start();

        sos.sendEmptyMessage(EmergencyHandler.SOS_PRESSED);
        // The SOS message is handled on the main looper, and idling runs it before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(app.appStateManager.isEmergencyStarted());
        // Exactly one file is queued, so listFiles()[0] below is that alarm.
        assertEquals(1, queuedSms());                           // the start alarm SMS
        String alarm = new String(Files.readAllBytes(smsDir.listFiles()[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(alarm, alarm.contains("r#11"));

        sos.sendEmptyMessage(EmergencyHandler.SOS_PRESSED);    // already running: not raised again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, queuedSms());
    }
}
