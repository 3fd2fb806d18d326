package app.injection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.amazonaws.services.iot.client.AWSIotConnectionStatus;
import com.google.gson.Gson;
import com.rallevik.cds.comm.dto.DeviceEventDTO;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;

import java.io.File;

/**
 * Sends trip employee events (ad hoc sign-in/sign-off, no-show) over AWS IoT. queueEvent writes the
 * event into the site's "tripEmployeeEvents" folder and asks for a send (1010); a send publishes
 * every queued file on "tripevents/&lt;imei&gt;/&lt;buid&gt;" and deletes the ones that went out.
 * While files remain (no connection yet) the send is retried a minute later.
 */
public class IotEventHandler extends Handler {
    public static final int SEND_EVENTS = 1010;
    private static final String EVENTS_FOLDER = "tripEmployeeEvents";
    private static final String TOPIC = "tripevents";
    /**
     * 60 * 1000 = 60,000 ms, one minute between retries.
     */
    private static final long RETRY_MILLIS = 60 * 1000;
    private static IotEventHandler instance;

    // Set by IotEventHandlerInjector.
    MyApplication appContext;
    ApplicationStateManager appStateManager;
    AppUtils appUtils;
    FileOperationsManager fileOperationsManager;

    private IotEventHandler(HandlerThread thread) {
        super(thread.getLooper());
        // Injected in the constructor, so getInstance never hands out an instance with unset
        // fields.
        MyApplication.getComponent().inject(this);
    }

    public static synchronized IotEventHandler getInstance() {
        if (instance == null) {
            // A dedicated looper keeps file I/O and network publishing off the main thread.
            HandlerThread thread = new HandlerThread("IotEventHandler");
            thread.start();
            instance = new IotEventHandler(thread);
        }
        return instance;
    }

    public void queueEvent(DeviceEventDTO event) {
        String buid = appStateManager.getBuid();
        // Names look like "<millis>_<eventId>". File.listFiles gives no guaranteed order, so the
        // prefix does not make sends chronological. The same event id queued twice in one
        // millisecond maps to the same file.
        File file = new File(eventsFolder(buid), System.currentTimeMillis() + "_" + event.getEventId());
        try {
            fileOperationsManager.writeJSONToFile(file, event, DeviceEventDTO.class);
        } catch (Exception e) {
            // A failed write drops the event without scheduling a send.
            return;
        }
        // Removing first replaces a pending one-minute retry with an immediate send, and folds
        // several queued sends into one pass.
        removeMessages(SEND_EVENTS);
        sendEmptyMessage(SEND_EVENTS);
    }

    /**
     * int overload that widens to Handler's long version; the delay is unchanged.
     */
    public void sendMessageDelayed(Message msg, int delayMillis) {
        sendMessageDelayed(msg, (long) delayMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != SEND_EVENTS) {
            return;
        }
        String buid = appStateManager.getBuid();
        File[] files = eventsFolder(buid).listFiles();
        // Nothing queued, so return without scheduling a retry.
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (publish(file, buid)) {
                // Deleted only after a successful publish; everything else stays for the next
                // pass. The delete result is not checked, so a file that cannot be deleted is
                // published again.
                file.delete();
            }
        }
        File[] left = eventsFolder(buid).listFiles();
        // hasMessages keeps at most one pending send, for example when queueEvent posted one
        // during this pass.
        if (left != null && left.length > 0 && !hasMessages(SEND_EVENTS)) {
            sendEmptyMessageDelayed(SEND_EVENTS, RETRY_MILLIS);
        }
    }

    private boolean publish(File file, String buid) {
        // Without a connected client every file counts as unsent and stays on disk.
        if (appContext.iotClient == null || appContext.iotClient.getConnectionStatus() != AWSIotConnectionStatus.CONNECTED) {
            return false;
        }
        try {
            Object event = fileOperationsManager.readJSONfromFile(file, DeviceEventDTO.class);
            if (event == null) {
                return true; // unreadable file: nothing to send, drop it
            }
            appContext.iotClient.publish(TOPIC + "/" + appStateManager.getImei() + "/" + buid, new Gson().toJson(event));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private File eventsFolder(String buid) {
        File folder = appUtils.getFileWithNameAndBuid(buid, EVENTS_FOLDER);
        // Creating the folder makes listFiles return an empty array rather than null for a site
        // with no events yet.
        folder.mkdirs();
        return folder;
    }
}
