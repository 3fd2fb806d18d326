package app.injection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rallevik.driver.lite.models.ADataPacket;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Data packets, with the app's own Application (component built, no site provisioned). */
@RunWith(RobolectricTestRunner.class)
public class DataSendingHandlerTest {

    @Test
    public void locationPacketIsStoredAndQueuedForSending() {
        AppSettings hub = AppSettings.getInstance();
        hub.load();
        hub.applicationStateManager.setBuid("site1");
        hub.dataPacketsManager.init();
        DataSendingHandler sender = DataSendingHandler.getInstance();

        HashMap<String, String> milestones = new HashMap<>();
        milestones.put("method", "updateDutyCommunication");
        milestones.put("dutycommunication", "{\"legUUID\":\"leg1\",\"endSequence\":0}");
        hub.frontEndManager.specialEnqueueData(-1, milestones, 1, ADataPacket.DATA_TYPES.MILESTONE);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, hub.dataPacketsManager.getPendingFileSize("site1"));
        // No site is provisioned yet, so the packet waits for the next send attempt.
        assertTrue(sender.hasMessages(1111));
    }
}
