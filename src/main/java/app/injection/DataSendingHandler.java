/*
 * Uploads buffered data packets to the server over HTTP, one site id (buid) at a time, on a
 * dedicated background thread. Packet updates, the stop signal, delayed retries and sync requests
 * all become messages on this thread's queue, so sends are serialised. sendIfEligible decides
 * whether to send now or schedule a retry, and prepareAndSend builds and posts the JSON. The
 * response is observed on the main looper and handed back to this thread. After a successful send,
 * sendIfEligible runs again with the remaining files, so a backlog drains in batches and polling
 * then repeats every minute.
 */
package app.injection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelmevan.data.communication.CompositeWebResponse;
import com.pelmevan.data.error.MISPlatformException;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DataPacketsManager;
import com.rallevik.driver.lite.datamodels.ServerCallManager;
import com.rallevik.driver.lite.models.DataContainer;
import com.rallevik.driver.lite.models.IOTResponseModel;
import com.rallevik.driver.lite.models.PacketBuidModel;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import app.callback.ValueCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataSendingHandler extends Handler {
    DataPacketsManager dataPacketsManager;
    ApplicationStateManager applicationStateManager;
    WebFrontEndManager webFrontEndManager;
    AppUtils appUtils;
    AppSettings sendController;

    /**
     * Set while a send's response is outstanding; prepareAndSend uses it, together with lastBuid,
     * to defer a second send for the same buid.
     */
    private boolean sendInProgress;

    private List<ValueCallback> listeners = new ArrayList<>();

    /**
     * These counters only feed log lines; nothing branches on them.
     */
    private int retryCount = 0, requestCount = 0, executeCount = 0;

    /**
     * Per buid, the time of the last send attempt; 0 marks a buid seen but never sent.
     */
    private HashMap<String, Long> lastPollTimes = new HashMap<>();
    private long pollIntervalMillis = 1 * 60 * 1000;

    //number of pending files that triggers an early send
    private int fileThreshold = 10;

    /**
     * The singleton and its thread; they are replaced only after the stop signal has nulled
     * instance.
     */
    private static DataSendingHandler instance;
    private static HandlerThread handlerThread;

    private String logTag = "DATA_SENDING";
    /**
     * Starts empty, and prepareAndSend rejects an empty buid first, so the first send never
     * matches the in-progress guard.
     */
    private String lastBuid = "";

    private DataSendingHandler(Looper looper) {
        super(looper);
        MyApplication.getComponent().inject(this);

        setFileThreshold(10);

        // Every packet update is posted to this handler's thread, so the eligibility checks never
        // run alongside a send.
        dataPacketsManager.getPacketsUpdate().observeForever(packetBuidModel -> post(() -> {

            // When offline, nothing is checked and the buid is simply polled again in a minute.
            if (appUtils.isInternetConnected())
                sendIfEligible(packetBuidModel);
            else
                scheduleRetry(packetBuidModel.getBuid());
        }));

        sendController.getControlSignal().observeForever(buid -> {

            if (buid == null)
                return;
            // The signal is reset before it is acted on, so each value is handled once.
            sendController.resetControlSignal();
            // 1242 stops this handler
            if (1242 == buid) {

                Log.d("DATA_SENDING", " received callback in data sending handler to stop all processed");
                Log.d(logTag, "REMOVING CALLBACKS");
                // Quitting the looper and nulling instance lets a later getInstance start a fresh
                // thread and handler.
                handlerThread.quit();
                instance = null;
                removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * Sites that are not provisioned are dropped: their queued poll is removed and no new one is
     * scheduled. An unknown provisioning list (null) is treated as "try again later".
     */
    private void sendIfEligible(PacketBuidModel packetBuidModel) {
        List<String> provBuids = appUtils.getProvisonedSitesWithCabDissociations();

        if (provBuids == null) {
            scheduleRetry(packetBuidModel.getBuid());
            return;
        }

        if (!provBuids.contains(packetBuidModel.getBuid())) {
            removeMessages(1111, packetBuidModel.getBuid());
            return;
        }
        // Sends go through a 4444 message rather than a direct call, so they queue behind any work
        // already pending on this thread.
        if (shouldSend(packetBuidModel.getFiles(), packetBuidModel.getBuid())) {
            Message msg = new Message();
            msg.obj = packetBuidModel.getBuid();
            msg.what = 4444;
            sendMessage(msg);
        } else scheduleRetry(packetBuidModel.getBuid());
    }

    /**
     * Builds the JSON for every queued packet of a buid, posts it, and handles the response back
     * on this thread.
     */
    private void prepareAndSend(final String buid) {

        if (TextUtils.isEmpty(buid)) return;

        Log.d("HTTPS", "Prepare_DATA_For" + buid);

        // A repeat request for the buid still awaiting a response is deferred 4 s through
        // scheduleResend. A different buid replaces lastBuid and goes ahead.
        if (lastBuid.equalsIgnoreCase(buid) && sendInProgress == true) {
            this.retryCount++;
            Log.d("PREPARE_SEND_RETRY", buid + " | RPR:" + retryCount);
            scheduleResend(buid);
            return;
        } else {
            sendInProgress = true;
            this.lastBuid = buid;
        }

        this.executeCount++;
        Log.d("PREPARE_SEND_EXEC", buid + " | REx:" + executeCount);

        // getting all queue stored for this buid Id
        DataContainer dataContainer = dataPacketsManager.getDataContainer(buid);

        com.google.gson.JsonObject webJson = dataPacketsManager.getCompositeWebJson(dataContainer, buid);

        // nothing could be built to send, retry later

        if (null == webJson) {
            // sendInProgress is cleared here because no response will arrive to clear it.
            scheduleRetry(buid);
            sendInProgress = false;
            return;

        }

        Log.d(logTag, "SENDING DATA TO SERVER");

        // Each send gets its own manager and LiveData, so the observer below sees only this send's
        // result.
        final ServerCallManager serverCallManager = new ServerCallManager(new androidx.lifecycle.MutableLiveData<CompositeWebResponse>());

        serverCallManager.sendDataToServer(webJson, buid);

        // The poll time is recorded when the request is made, not when it succeeds, so
        // shouldSend's one-minute window counts from this attempt.
        lastPollTimes.put(buid, System.currentTimeMillis());

        applicationStateManager.setLastPollTime(System.currentTimeMillis());

        // observeForever is registered from the main looper, as LiveData requires.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {


                // The callback is posted back to DataSendingHandler's thread, so response handling
                // shares the thread with the other handler messages.
                serverCallManager.getResult().observeForever(compositeWebResponse -> DataSendingHandler.this.post(() -> {


                        try {
                            if (compositeWebResponse == null) {

                                sendInProgress = false;
                                scheduleRetry(buid);
                                return;

                            } else {
                                applicationStateManager.setLastSuccessFullTime(System.currentTimeMillis());
                                dataContainer.setResult(true);
                                dataContainer.processResponse(compositeWebResponse);
                                webFrontEndManager.onDataReceived(dataContainer, 2, buid);

                                // Deletes the files that were sent and returns those still pending
                                // for the buid.
                                List<File> pendingData = dataPacketsManager.deletePayLoad(dataContainer.getRequestQueue(), buid);
                                Log.d("DATA_SENDING", "Pending data count " + pendingData.size());
                                notifyListeners(pendingData.size());
                                //This line will ensure that we are preparing and sending all the data again and again till data becomes empty
                                sendInProgress = false;
                                // Re-entering sendIfEligible straight after a send: shouldSend
                                // sees a poll under a minute old, so it sends again at once only
                                // if 10 or more files remain; otherwise it schedules the next
                                // poll.
                                sendIfEligible(new PacketBuidModel(pendingData, buid));
                            }

                        } catch (MISPlatformException e) {
                            // A failure while processing the response is handled like a missing
                            // response: clear the flag and poll again in a minute.
                            sendInProgress = false;
                            scheduleRetry(buid);
                            e.printStackTrace();
                        }


                }));

            }
        });
    }

    /**
     * Keeps at most one pending poll per buid object by removing the old one before queueing a new
     * one 60 s out.
     */
    private void scheduleRetry(String buid) {
        if (TextUtils.isEmpty(buid)) return;

        Log.d(logTag, "RETRY_REQUEST_PLACED FOR BUID-" + buid);
        removeMessages(1111, buid);

        Message msg = new Message();
        msg.what = 1111;
        msg.obj = buid;
        sendMessageDelayed(msg, 60000L);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            case 1111: // normal polling request
                // A poll re-reads the buid's payload files from storage and runs the normal
                // eligibility check.
                sendIfEligible(new PacketBuidModel(dataPacketsManager.getPayloadFilesByBuid((String) msg.obj), (String) msg.obj));
                break;

            case 2222: // send acknowledgment

                // For each acknowledged response, its buid is queued for an immediate send.
                List<IOTResponseModel> list = (ArrayList<IOTResponseModel>) msg.obj;

                for (int i = 0; i < list.size(); i++) {
                    Message message = new Message();
                    message.obj = list.get(i).getBuid();
                    message.what = 4444;
                    sendMessage(message);
                }
                break;
            case 3333: // scheduled resend
                Message message = new Message();
                message.obj = (String) msg.obj;
                message.what = 4444;
                sendMessage(message);
                break;
            case 4444: // prepare data and send

                // Every send request, whatever its source, passes through here into
                // prepareAndSend.
                requestCount++;
                Log.d("PREPARE_SEND", (String) msg.obj + " | RR:" + requestCount);
                prepareAndSend((String) msg.obj);
                Log.d("PREPARE_SEND_DONE", (String) msg.obj);
                break;
            default:
                break;
        }
    }

    public void setFileThreshold(int fileThreshold) {
        this.fileThreshold = fileThreshold;
    }

    /**
     * A short 4 s retry used only while a send for the same buid is in flight; it re-enters as a
     * 4444 message.
     */
    private void scheduleResend(String buid) {

        if (TextUtils.isEmpty(buid)) return;

        Log.d(logTag, "RETRY_REQUEST_PLACED FOR BUID-" + buid);
        removeMessages(3333, buid);

        Message msg = new Message();
        msg.what = 3333;
        msg.obj = buid;
        sendMessageDelayed(msg, 4000L);


    }

    /**
     * Lazily creates the background thread and binds the handler to its looper.
     */
    public static DataSendingHandler getInstance() {
        if (instance == null) {
            handlerThread = new HandlerThread("DataSendingHandler");
            handlerThread.start();
            instance = new DataSendingHandler(handlerThread.getLooper());
        }
        return instance;
    }

    public void cancelRetry(String buid) {
        removeMessages(2222, buid);
    }

    /**
     * Passes the count of files still pending after a successful send to each registered callback.
     */
    public void notifyListeners(Integer pendingData) {
        Log.d("DATA_SENDING", "Observer Count :" + listeners.size());
        if (listeners.size() == 0) return;
        for (ValueCallback l : listeners) {
            l.accept(pendingData);
        }
    }

    /**
     * Example with a 60 s interval and a threshold of 10: first sight of a buid gives true. 30 s
     * after the last send, 12 files gives true, 5 files or none gives false. 90 s after, the
     * result is true even with no files, so a poll goes out.
     */
    private boolean shouldSend(List<File> files, String buid) {

        // Not sent anything till now for this BUID.
        if (lastPollTimes.get(buid) == null) {
            lastPollTimes.put(buid, 0L);
            Log.d(logTag, "TRUE as last poll time is 0");
            return true;
        }

        // Sent to server in last 1 min.
        if ((System.currentTimeMillis() - lastPollTimes.get(buid)) < pollIntervalMillis) {
            if (files == null || files.size() == 0) {
                Log.d(logTag, "FALSE as no files to send");
                return false;
            }
            // Flush if reached threshold.
            else if (files.size() >= fileThreshold) {
                Log.d(logTag, "TRUE as file threshold crossed, TD " + fileThreshold);
                return true;
            } else return false;
        }

        // Send if time threshold crossed.
        Log.d(logTag, "TRUE as time threshold crossed");
        return true;
    }

    /**
     * Asks for the current site's pending data to be sent now, through the same path as a
     * scheduled resend; the request code is only logged.
     */
    public void requestSync(int requestCode) {
        Log.d(logTag, "SYNC_REQUESTED " + requestCode);
        Message msg = new Message();
        msg.what = 4444;
        // If getBuid is empty, prepareAndSend returns at once without sending.
        msg.obj = applicationStateManager.getBuid();
        sendMessage(msg);
    }

    /**
     * Duplicates are detected with equals via contains, and the list grows otherwise.
     */
    public void addListener(ValueCallback listener) {
        //ignore a listener that is already registered
        Log.d(logTag, "addListener: request " + listener.getClass().getName());
        if (listeners.contains(listener)) {
            Log.d(logTag, "addListener: " + listener.getClass().getName() + " already added");
            return;
        } else {
            listeners.add(listener);
            Log.d(logTag, "addListener: " + listener.getClass().getName() + " listener added");
        }
    }

    /**
     * Posted, so the listener leaves the list on the thread that walks it in notifyListeners.
     */
    public void removeListener(ValueCallback listener) {
        post(() -> listeners.remove(listener));
    }

}
