/*
 * Publishes buffered packets over an AWS IoT MQTT client on a background HandlerThread, keyed by
 * buid and data type. Packet updates arrive from a main-thread LiveData observer and are posted
 * here. Retry and acknowledgement messages also reach process, which checks the feature flag and
 * connectivity and then either calls sendData or schedules a retry. After each publish, sendData
 * deletes what was sent and feeds the remainder back into process, so a backlog drains in batches.
 * When nothing is sent, a retry a minute later keeps polling.
 */
package app.injection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.amazonaws.services.iot.client.AWSIotConnectionStatus;
import com.amazonaws.services.iot.client.AWSIotException;
import com.crashlytics.android.Crashlytics;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DataPacketsManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ADataPacket;
import com.rallevik.driver.lite.models.DataContainer;
import com.rallevik.driver.lite.models.IOTResponseModel;
import com.rallevik.driver.lite.models.PacketBuidModel;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IotDataSendingHandler extends Handler {
    DataPacketsManager dataPacketsManager;
    ApplicationStateManager applicationStateManager;
    AppUtils appUtils;
    HealthMonitor healthMonitor;
    MyApplication application;
    SharedPrefsManager sharedPrefsManager;


    /**
     * Send times keyed by "buid#TYPE", so each data type of a site is throttled separately.
     */
    private HashMap<String, Long> lastSendTimes = new HashMap<>();
    /**
     * With a 60000 ms interval and threshold 5, a key sent 20 s ago is sent early only with 6 or
     * more files.
     */
    private long retryIntervalMillis = 1 * 60 * 1000;
    //number of pending files above which data is sent early
    private int fileThreshold = 5;

    private static IotDataSendingHandler instance;
    private static HandlerThread handlerThread;

    private String logTag = "DATA_SENDING_IOT";
    /**
     * Holds a single String instance per key, so message objs can be matched by reference.
     */
    private HashMap<String, String> topicCache = new HashMap<>();

    private IotDataSendingHandler(Looper looper) {
        super(looper);
        MyApplication.getComponent().inject(this);

        // Register the packet observer from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Updates from this main-thread observer are posted to the handler thread, where
                // handler messages also reach process. process and sendData are synchronized.
                dataPacketsManager.getPacketsUpdateIOT().observeForever(packetBuidModel -> {
                    Log.d(logTag, "DATA_UPDATE_CAME_FOR-" + packetBuidModel.getBuid() + "|" + packetBuidModel.getDataType());
                    IotDataSendingHandler.this.post(() -> process(packetBuidModel));
                });
            }
        });

    }

    /**
     * Example: first call for "b1#EVENTS" records 0 and returns true. 70 s after the last send it
     * returns true. 20 s after, 6 files gives true, while 5 files or none gives false.
     */
    private boolean shouldSend(PacketBuidModel packetBuidModel) {


        Log.d(logTag, "CHECKING FOR-" + packetBuidModel.getBuid() + "|" + packetBuidModel.getDataType());

        String buid = packetBuidModel.getBuid();
        ADataPacket.DATA_TYPES dataType = packetBuidModel.getDataType();
        List<File> files = packetBuidModel.getFiles();

        // Not sent anything till now for this BUID.
        if (lastSendTimes.get(buildKey(buid, dataType)) == null) {
            lastSendTimes.put(buildKey(buid, dataType), 0L);
            return true;
        }

        // Sent to server in last x min.
        if ((System.currentTimeMillis() - lastSendTimes.get(buildKey(buid, dataType))) >= retryIntervalMillis) {
            return true;
        } else {

            // Files pending for this Buid.
            if (files != null && files.size() != 0) {
                Log.d(logTag, "NO_FILES_FOR-" + buid + "|" + dataType + "DECLINING REQUEST");
                // Flush if reached threshold.
                if (files.size() > fileThreshold) {
                    return true;
                } else return false;
            }

        }

        return false;

    }

    /**
     * Records the send time before publishing, so a failed publish still counts toward the
     * one-minute throttle.
     */
    private synchronized void sendData(String buid, ADataPacket.DATA_TYPES dataType) {

        Log.d(logTag, "REQUEST_CAME_FOR " + buid + "|" + dataType);

        // When the client is not connected the request is dropped with no retry; a later update or
        // retry has to trigger it again.
        if (application.iotClient.getConnectionStatus() != AWSIotConnectionStatus.CONNECTED)
            return;

        // getting all queue stored for this buid Id
        DataContainer dataContainer = dataPacketsManager.getDataContainer(buid);

        com.google.gson.JsonElement webJson = dataPacketsManager.getCompositeWebJsonIOT(dataContainer, buid, dataType);

        // nothing could be built to send, retry later
        if (null == webJson) {
            Log.d(logTag, "NO_DATA_FOR " + buid + "|" + dataType + " PLACING_RETRY_REQ");
            scheduleRetry(buid, dataType);
            return;

        }

        Log.d(logTag, "SENDING_DATA_FOR " + buid + "|" + dataType);

        // The key written here is the one shouldSend reads on the next round.
        lastSendTimes.put(buildKey(buid, dataType), System.currentTimeMillis());

        try {
            // Topic format is "<suffix>/<imei>/<buid>", for example "milestones/<imei>/b1" for
            // MILESTONE data.
            application.iotClient.publish(topicFor(dataType) + "/" + applicationStateManager.getImei() + "/" + buid, webJson.toString());

            dataContainer.setResult(true);
            // Only the sent queue is deleted. The files still pending for this buid and type come
            // back and are re-evaluated at once by process.
            List<File> permanentFiles = dataPacketsManager.deletePayLoadIOT(dataContainer.getRequestQueue(), buildKey(buid, dataType));
            process(new PacketBuidModel(permanentFiles, buid, dataType));

        } catch (AWSIotException e) {
            Log.d("UPLOAD_IOT_EXCE", e + "");
            scheduleRetry(buid, dataType);
            e.printStackTrace();

            // The container is marked failed after a retry has been queued for the same key.
            dataContainer.setResult(false);
        }
    }

    private void scheduleRetry(String buid, ADataPacket.DATA_TYPES dataType) {
        Log.d(logTag, "RETRY_REQUEST_PLACED_FOR-" + buid + "|" + dataType);
        this.hasMessages(1111);

        Log.d(logTag, "MESSAGE_IN_QUEUE_FOR" + buid + "-" + dataType + "?" + hasMessages(1111, getEventsTopic(buid, dataType)));

        // Uses the cached key instance, so the previous pending retry for this buid and type is
        // removed before a new 60 s one is queued.
        removeMessages(1111, getEventsTopic(buid, dataType));
        sendMessageDelayed(obtainMessage(1111, getEventsTopic(buid, dataType)), 60000L);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            case 1111: // retry request
                // The message obj is "buid#TYPE"; it is split back into the buid and the enum
                // name.
                String[] key = splitKey((String) msg.obj);
                String buid = key[0];
                String dataType = key[1];
                process(new PacketBuidModel(dataPacketsManager.getPayloadFilesByBuid(buid), buid, ADataPacket.DATA_TYPES.valueOf(dataType)));
                break;

            case 1112: // connect acknowledgment
                // For each acknowledged buid, immediate retries are queued for the EVENTS, HEALTH
                // and MILESTONE types.
                List<IOTResponseModel> list = (ArrayList<IOTResponseModel>) msg.obj;

                for (int i = 0; i < list.size(); i++) {
                    scheduleMessage(1111, getEventsTopic(list.get(i).getBuid(), ADataPacket.DATA_TYPES.EVENTS));
                    scheduleMessage(1111, getEventsTopic(list.get(i).getBuid(), ADataPacket.DATA_TYPES.HEALTH));
                    scheduleMessage(1111, getEventsTopic(list.get(i).getBuid(), ADataPacket.DATA_TYPES.MILESTONE));
                }
                break;
        }
    }

    /**
     * Lazily starts the named thread and binds the singleton to its looper.
     */
    public static IotDataSendingHandler getInstance() {
        if (instance == null) {
            handlerThread = new HandlerThread("DataSendingHandlerIOT");
            handlerThread.start();
            instance = new IotDataSendingHandler(handlerThread.getLooper());
        }
        return instance;
    }

    /**
     * Reached both from posted updates and, recursively, from sendData. The lock is reentrant, so
     * that nesting does not deadlock.
     */
    private synchronized void process(PacketBuidModel packetBuidModel) {

        if (!isSendingAllowed())
            return;

        if (shouldSend(packetBuidModel)) {
            sendData(packetBuidModel.getBuid(), packetBuidModel.getDataType());
        } else scheduleRetry(packetBuidModel.getBuid(), packetBuidModel.getDataType());
    }

    private String buildKey(String buid, ADataPacket.DATA_TYPES dataType) {
        return "" + buid + "#" + dataType;
    }

    /**
     * All checks must pass: the IoT feature flag, a non-null connected client, and internet
     * access. A false result skips sending without scheduling a retry.
     */
    private boolean isSendingAllowed() {
        return sharedPrefsManager.getBoolean(SharedPrefsManager.Key.FEATURE_ENABLE_SENDING_DATA_THROUGH_IOT)
                &&
                (application.iotClient != null && application.iotClient.getConnectionStatus() == AWSIotConnectionStatus.CONNECTED)
                &&
                appUtils.isInternetConnected() && (AWSIotConnectionStatus.CONNECTED.name().equalsIgnoreCase(application.iotClient.getConnectionStatus().name()));
    }

    /**
     * HEALTH maps to "mobileHealth", MILESTONE to "milestones", and every other type to "events".
     */
    private String topicFor(ADataPacket.DATA_TYPES dataType) {
        String topicSuffix = "events";
        switch (dataType) {
            case HEALTH:
                topicSuffix = "mobileHealth";
                break;

            case MILESTONE:
                topicSuffix = "milestones";
                break;
        }
        return topicSuffix;
    }

    /**
     * Caches the key string so every call for a buid and type returns the same instance. hasMessages and
     * removeMessages compare obj by reference and depend on this.
     */
    private String getEventsTopic(String buid, ADataPacket.DATA_TYPES dataType) {
        if (topicCache.get(buildKey(buid, dataType)) == null)
            topicCache.put(buildKey(buid, dataType), buildKey(buid, dataType));
        return topicCache.get(buildKey(buid, dataType));
    }

    private String[] splitKey(String key) {
        return key.split("#");
    }

    private void scheduleMessage(int what, String obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        sendMessage(message);
    }

    /**
     * Publishes an arbitrary message outside the throttling path. It returns false when there is
     * no client or the publish throws, and the exception goes to crash reporting.
     */
    public boolean publish(String testTopic, String mesage, String buIid) {
        if (application.iotClient == null) return false;
        try {
            Log.d(getClass().getName(), "Sending data=>" + mesage);

            application.iotClient.publish(testTopic + "/" + applicationStateManager.getImei() + "/" + buIid, mesage);
            return true;
        } catch (AWSIotException e) {
            Crashlytics.logException(e);
            return false;

        }
    }
}
