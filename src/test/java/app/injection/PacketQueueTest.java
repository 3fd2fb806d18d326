package app.injection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rallevik.driver.lite.models.ADataPacket;
import com.rallevik.driver.lite.models.PacketBuidModel;
import com.rallevik.driver.lite.modules.MyApplication;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Data packets, with the app's own Application (component built, no site provisioned). */
@RunWith(RobolectricTestRunner.class)
public class PacketQueueTest {

    /**
     * Sets up the injected managers by hand, because this application starts with no site
     * provisioned.
     */
    @Test
    public void locationPacketIsStoredAndQueuedForSending() throws Exception {
        AppSettings hub = AppSettings.getInstance();
        MyApplication.getComponent().inject(hub);     // this test's managers, even if loaded before
        hub.applicationStateManager.setBuid("site1");
        // The site id is set before the managers are initialized. The assertions below look the
        // queue up under the same "site1".
        hub.dataPacketsManager.init();
        hub.frontEndManager.init();

        HashMap<String, String> milestones = new HashMap<>();
        milestones.put("method", "updateDutyCommunication");
        milestones.put("dutycommunication", "{\"legUUID\":\"leg1\",\"endSequence\":0}");
        hub.frontEndManager.specialEnqueueData(-1, milestones, 1, ADataPacket.DATA_TYPES.MILESTONE);
        // Runs whatever the enqueue posted to the main looper, so the counts below include the
        // packet.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one pending file: the single milestone packet enqueued above.
        assertEquals(1, hub.dataPacketsManager.getPendingFileSize("site1"));
        PacketBuidModel queued = hub.dataPacketsManager.getPacketsUpdate().getValue();
        assertEquals("site1", queued.getBuid());
        assertEquals(1, queued.getFiles().size());
    }
}
