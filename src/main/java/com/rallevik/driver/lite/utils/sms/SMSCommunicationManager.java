/*
 * Queues critical requests in storage and delivers them to the server from a dedicated handler
 * thread, with SMS as a fallback. enqueueSMSData pairs a WebRequest with an ASMSRequest, stores
 * the pair through SMSRequestStorageHelper and posts message 2008. handleMessage then packs a
 * batch into a RequestContainer and sends it through ServerCallManager on the main thread. On the
 * reply, postProcessing deletes accepted and expired requests, handing expired ones of high enough
 * priority to appSettings as message 2007. decideNextRetryTime reschedules 2008 while stored
 * requests remain, and isCallingInProgress keeps calls from overlapping.
 */
package com.rallevik.driver.lite.utils.sms;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmevan.data.communication.CompositeWebPayLoad;
import com.pelmevan.data.communication.CompositeWebResponse;
import com.pelmevan.data.communication.WebPayLoad;
import com.pelmevan.data.communication.WebResponse;
import com.pelmevan.data.error.MISPlatformException;
import com.pelmevan.pc.sms.SMSNotification;
import com.pelmevan.pc.sms.SMSNotificationParser;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.ServerCallManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ASMSRequest;
import com.rallevik.driver.lite.models.ASMSWebRequest;
import com.rallevik.driver.lite.models.ASTW_GPSLocation;
import com.rallevik.driver.lite.models.RequestContainer;
import com.rallevik.driver.lite.models.WebRequest;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.MessageCreator;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.web.SecureWebCaller;
import com.rallevik.driver.lite.utils.web.WebCaller;

import app.injection.AppSettings;
import app.callback.StateListener;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public abstract class SMSCommunicationManager extends Handler implements StateListener {

    /**
     * Method name put into the parameters of every critical web request.
     */
    private static final String CRITICAL_REQUEST_METHOD = "updateCriticalInfo";

    /**
     * Each getSMSManager call starts a new thread and overwrites staticThread and manager; stop
     * quits whichever thread staticThread holds at that time.
     */
    public static HandlerThread staticThread;

    public static SMSCommunicationManager manager;
    private SMSRequestStorageHelper dataStorageManager;
    private WebCaller serverCaller;
    /**
     * Set on the handler thread when a call starts and cleared on the main thread when the reply
     * arrives.
     */
    private boolean isCallingInProgress;

    @Inject
    STW_Gson mGSON;
    @Inject
    DeviceShutDownNotifier deviceShutDownNotifier;
    @Inject
    AppSettings appSettings;
    @Inject
    HealthMonitor healthMonitor;
    @Inject
    LogManager logger;
    @Inject
    ApplicationStateManager appStateManager;

    /**
     * Returns the container into which the pending critical requests are filled
     * before they are sent to the server.
     *
     * @param priorityType priority type of the requests
     * @return RequestContainer a Container for all the critical data available
     */

    public abstract RequestContainer getRequestContainer(int priorityType);

    static public SMSCommunicationManager getSMSManager(File file) {

        staticThread = new HandlerThread("SMS Request Thread");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        staticThread.start();
        manager = new SMSCommunicationManager(staticThread.getLooper(), file) {

            CompositeRequestCreator requestCreator;

            {
                // Runs after the superclass constructor, so requestCreator is still null while
                // that constructor injects, loads storage and registers the listener.
                requestCreator = new CompositeRequestCreator();
            }

            @Override
            public RequestContainer getRequestContainer(int priorityType) {
                // priorityType is not used. Passing null gives an empty extra request list, and
                // the buid is the one appStateManager reports now, not the one carried by the
                // triggering message.
                return requestCreator.getRequestContainer(null, appStateManager.getBuid());
            }

            @Override
            public void stop(boolean shutDownFlag) {
                logger.i("Stopping SMS Communication Manager");
                // Quitting the looper drops pending messages, including a scheduled 2008 retry.
                staticThread.quit();
                return;
            }

            @Override
            public void setZeroSize() {
                return;
            }
        };

        return manager;

    }


    /**
     * Always uses a SecureWebCaller built with the keystore saved for the current buid.
     */
    private void decideConnectionType() {

        KeyStore keyStore = new SharedPrefsManager(appStateManager.getBuid()).getKeyStore();
        serverCaller = new SecureWebCaller(logger, true, keyStore);
    }

    private SMSCommunicationManager(Looper looper, File file) {
        super(looper);
        // Injection must come first, since decideConnectionType reads appStateManager and logger;
        // the request queue is initialized before anything is stored or read.
        MyApplication.getComponent().inject(this);
        decideConnectionType();
        dataStorageManager = new SMSRequestStorageHelper(file);
        dataStorageManager.initializeRequestQueue();
        deviceShutDownNotifier.registerModule(this, 3);

    }

    /**
     * Serializes params to JSON for the payload. If conversion throws IOException, it logs and
     * returns null, which enqueueSMSData checks before storing.
     */
    private WebRequest createRequest(int queueType, int priorityLevel, HashMap<String, String> params, int requestCode, String buid) {
        WebRequest request = null;
        String payloadString = null;
        WebPayLoad payload = null;
        try {
            payloadString = mGSON.convertToJson(params, WebPayLoad.collectionType);
            payload = new WebPayLoad(payloadString);
            request = new WebRequest(queueType, priorityLevel, payload, requestCode, buid);
        } catch (IOException e) {
            logger.e(e);
        }

        return request;
    }

    private WebRequest createWebRequest(String critDataJSON, int requestCode, String buid) {

        SharedPrefsManager sharedPrefsManager = new SharedPrefsManager(buid);
        HashMap<String, String> parameters = new HashMap<>();

        parameters.put("timeStamp", mGSON.convertToJson(new Date(), Date.class));
        parameters.put("version", AppUtils.getAppVersion());
        parameters.put("deviceUUID", sharedPrefsManager.getString(SharedPrefsManager.Key.DEVICE_UUID));
        parameters.put("method", CRITICAL_REQUEST_METHOD);
        parameters.put("driverId", appStateManager.getDriverId(buid));
        // data carries the encoded SMS text passed in as critDataJSON.
        parameters.put("data", critDataJSON);

        // Queue type and priority level are fixed here; the caller's priorityType is kept
        // separately on the ASMSWebRequest.
        WebRequest req = createRequest(-2, 3, parameters, requestCode, buid);

        return req;
    }


    private void decideNextRetryTime(String buid) {
        long retryTime;
        SharedPrefsManager sharedPrefsManager = new SharedPrefsManager(buid);
        // No retry is scheduled once storage is empty; the next enqueueSMSData posts a fresh 2008.
        if (dataStorageManager.isRequestPresent()) {

            retryTime = appStateManager.isEmergencyStarted() ?
                    sharedPrefsManager.getLong(SharedPrefsManager.Key.CRITICAL_REQUEST_EMERGENCY_RETRY_TIME) :
                    sharedPrefsManager.getLong(SharedPrefsManager.Key.CRITICAL_REQUEST_NORMAL_RETRY_TIME);

            // Stored retry times are seconds: 30 becomes a 30000 ms delay, taken from the
            // emergency value while an emergency is started.
            retryTime = retryTime * 1000;
            // Drops every pending 2008 message, whatever buid it carried, so this schedule
            // replaces any earlier one.
            removeMessages(2008);
            Message msg = Message.obtain();
            msg.what = 2008;
            msg.obj = buid;
            sendMessageDelayed(msg, retryTime);
            return;
        }

        logger.i("All data sent successfully.");
        return;
    }


    private void deleteRequest(ASMSWebRequest asmsRequest) {
        dataStorageManager.deletePayLoad(asmsRequest);
        return;
    }


    /**
     * Returns the stored requests placed in the container, in the same order as the container's
     * queue; postProcessing relies on this to pair index i of both. Empty storage or a payload
     * build failure returns an empty list, which makes handleMessage skip the server call.
     */
    private List<ASMSWebRequest> fillData(RequestContainer container, String buid) {
        int maxRequest = new SharedPrefsManager(buid).getInt(SharedPrefsManager.Key.MAX_CRITICAL_REQUESTS_IN_ONE_ATTEMPT);
        List<ASMSWebRequest> payloads = dataStorageManager.getRequests(maxRequest, buid);
        if (payloads.size() == 0) {
            return payloads;
        }
        ArrayList<WebRequest> requests = new ArrayList<>();
        for (ASMSWebRequest asmsRequest : payloads) {
            WebRequest req = asmsRequest.getWebRequest();
            requests.add(req);
        }

        container.setRequestQueue(requests);

        try {
            // Builds the combined payload that handleMessage serializes; an IOException here
            // abandons the whole batch for this attempt.
            container.createPayLoad();
        } catch (IOException e) {
            logger.e(e);
            return new ArrayList<>();
        }

        return payloads;
    }

    /**
     * Called after the server answered the container's requests. Requests the server
     * accepted are deleted; expired ones are deleted and sent as SMS if their priority
     * level is high enough.
     *
     * @param payloads  List of data that was processed.
     * @param container RequestContainer that sent the request to the server.
     */

    private void postProcessing(List<ASMSWebRequest> payloads, RequestContainer container, int requestID, String buid) {

        SharedPrefsManager sharedPrefsManager = new SharedPrefsManager(buid);

        for (int i = 0; i < container.getRequestQueue().size(); i++) {

            WebRequest request = container.getRequestQueue().get(i);
            ASMSWebRequest asmsRequest = payloads.get(i);
            WebResponse response = request.getResponse();

            // Only status 800 counts as accepted; such requests are deleted and skipped.
            if (response != null && response.getStatusCode() == 800) {
                healthMonitor.recordHealth("Critical request with uuid " + request.getUUID() + " sent over GPRS", 1, requestID, buid);
                deleteRequest(asmsRequest);
                continue;
            }

            ASMSRequest smsRequest = asmsRequest.getSMSRequest();

            // A request that was not accepted but has not expired stays stored for the next retry;
            // an expired one is deleted whether or not an SMS follows.
            if (smsRequest.isRequestExpired(System.currentTimeMillis())) {
                healthMonitor.recordHealth("Expiration time for the request UUID passed " + request.getUUID() + " Current time " + new Date(System.currentTimeMillis()).
                        toLocaleString() + " Expiration time " + new Date(smsRequest.getExpirationTime()).toLocaleString(), 1, requestID, buid);
                deleteRequest(asmsRequest);

                // With a minimum level of 2, an expired request of level 3 goes out as SMS, while
                // one of level 1 is only recorded.
                if (asmsRequest.getPriorityLevel() >= sharedPrefsManager.getInt(SharedPrefsManager.Key.MINIMUM_PRIORITY_LEVEL_FOR_SMS)) {
                    sendSMS(smsRequest);
                } else {
                    healthMonitor.recordHealth("Not sending SMS for the request with UUID " + " " + request.getUUID() + " As it has low priority level", 1, requestID, buid);
                }
            }
        }


        return;
    }

    private void sendSMS(ASMSRequest smsRequest) {

        // The SMS is not sent on this thread; appSettings receives a message with what 2007
        // carrying the request.
        Message msg = MessageCreator.createMessage(2007, smsRequest);
        appSettings.sendMessage(msg);
    }

    /**
     * This method deletes all existing critical request Data.
     */
    public void clearData(int requestID) {
        healthMonitor.recordHealth("Clearing all critical request data", 1, requestID, appStateManager.getBuid());
        dataStorageManager.clearData();
    }

    /**
     * Hands a text straight to appSettings as message 2007, without storing it or contacting the
     * server. An expiryTime of -1000 is passed on unchanged; any other value is added to
     * System.currentTimeMillis() as a millisecond offset, so 60000 means one minute from now.
     */
    public void enqueueOnlySMSRequest(String smsText, long expiryTime, int requestID, String buid) {
        SharedPrefsManager sharedPrefsManager = new SharedPrefsManager(buid);
        healthMonitor.recordHealth("Text only data " + smsText, 1, requestID, buid);
        String smsProviderNumber = sharedPrefsManager.getString(SharedPrefsManager.Key.SMS_PROVIDER_NUMBER);
        if (expiryTime != -1000L) {
            expiryTime += System.currentTimeMillis();
        }
        ASMSRequest smsRequest = new ASMSRequest(smsText, smsProviderNumber, UUID.randomUUID().toString(), expiryTime);
        Message msg = MessageCreator.createMessage(2007, smsRequest);
        appSettings.sendMessage(msg);

    }

    /**
     * Stores the SMS command as a critical request, made of a <b>@WebRequest</b> and an
     * <b>@ASMSRequest</b> (SMSRequest), and triggers sending it to the server. SOS and log off
     * commands are also sent as SMS right away.
     *
     * @param smsText - String - Encoded String of the SMS Command
     * @param smsCode - int - SMS Code for the smsText command
     */
    public synchronized void enqueueSMSData(String smsText, int priorityType, long expiryInSeconds, int smsCode, int requestID, final String buid) {

        // Synchronized on this manager, so concurrent callers store and post one request at a
        // time.
        SharedPrefsManager sharedPrefsManager = new SharedPrefsManager(buid);
        // The value is added to System.currentTimeMillis() directly, so it acts as a millisecond
        // offset; -1000 is passed on unchanged.
        if (expiryInSeconds != -1000L) {
            expiryInSeconds += System.currentTimeMillis();
        }

        ASMSWebRequest smsWebRequest = new ASMSWebRequest(priorityType);

        WebRequest webRequest = createWebRequest(smsText, requestID, buid);
        // If the payload cannot be serialized, nothing is stored, posted or sent.
        if (webRequest == null) {
            return;
        }
        smsWebRequest.setWebRequest(webRequest);

        String smsProviderNumber = sharedPrefsManager.getString(SharedPrefsManager.Key.SMS_PROVIDER_NUMBER);
        // The SMS request reuses the web request's UUID, so health records for both paths name the
        // same id.
        ASMSRequest smsRequest = new ASMSRequest(smsText, smsProviderNumber, webRequest.getUUID(), expiryInSeconds);
        smsWebRequest.setSMSRequest(smsRequest);

        // Stored before posting 2008, because the handler reads its batch from storage rather than
        // from this call.
        dataStorageManager.storePayLoad(smsWebRequest);
        String log = "Critical data " + smsText + " with uuid " + webRequest.getUUID();

        healthMonitor.recordHealth(log + " saved in file", 1, requestID, buid);
        Message serverMsg = Message.obtain();
        serverMsg.what = 2008;
        serverMsg.obj = buid;
        // The server attempt runs later on the handler thread; this method returns without
        // waiting.
        sendMessage(serverMsg);
        if (smsCode == 11 || smsCode == 12) {

            // For codes 11 and 12 the SMS goes out now as well, while the stored copy still goes
            // to the server.
            sendSMS(smsRequest);

        }


    }

    /**
     * Combines the per-buid SMS code, the current device and network locations and the given data
     * into one encoded SMSNotification string.
     */
    public String getSMSText(int smsCode, String encryptedData, String buid) {
        String deviceCode = new SharedPrefsManager(buid).getString(SharedPrefsManager.Key.SMS_CODE);
        ASTW_GPSLocation devLoc = appStateManager.getCurrentLocation();
        ASTW_GPSLocation netLoc = appStateManager.getNetworklocation();
        SMSNotification smsResponse = new SMSNotification(deviceCode, smsCode, devLoc, netLoc, encryptedData);
        String encodedSMSText = SMSNotificationParser.encodeSMSResponse(smsResponse);
        return encodedSMSText;
    }

    /**
     * Sends the stored critical requests to the server and schedules the next retry.
     *
     * @param msg - Message - Message object whose data field holds the buid
     */

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Only what 2008 is handled; other messages are ignored.
        switch (msg.what) {

            case 2008:
                String buid = (String) msg.obj;
                logger.i("Trying to send critical request.");
                // A fresh container is built per attempt; the implementation created in
                // getSMSManager ignores the priority argument.
                final RequestContainer requestContainer = getRequestContainer(2);
                final List<ASMSWebRequest> dataPayloads = fillData(requestContainer, buid);
                String json = mGSON.convertToJson(requestContainer.getPayload(), CompositeWebPayLoad.class);
                final JsonObject dataJson = new JsonParser().parse(json).getAsJsonObject();

                // With nothing to send or a call still in flight, no call is made, but a retry is
                // still scheduled below.
                if (dataPayloads.size() > 0 && !isCallingInProgress) {
                    isCallingInProgress = true;
                    final ServerCallManager scMgr = new ServerCallManager(new MutableLiveData<CompositeWebResponse>());

                    // Posted to the main looper because LiveData.observeForever must be called on
                    // the main thread, so the reply callback runs there too.
                    new Handler(Looper.getMainLooper()).post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    scMgr.sendDataToServer(dataJson, buid);
                                    scMgr.getResult().observeForever(new Observer<CompositeWebResponse>() {
                                        @Override
                                        public void onChanged(CompositeWebResponse response) {

                                            // A null result only clears the flag; no request is
                                            // deleted, so all stay stored for the next retry.
                                            if (response == null) {
                                                isCallingInProgress = false;
                                                return;
                                            }

                                            requestContainer.setResult(true);


                                            try {
                                                // If processResponse throws, the stack trace is
                                                // printed and postProcessing still runs, keeping
                                                // requests without an accepted response unless they
                                                // expired.
                                                requestContainer.processResponse(response);
                                            } catch (MISPlatformException e) {
                                                e.printStackTrace();
                                            }
                                            // Runs on the main thread, so deletions here and reads
                                            // in fillData on the handler thread happen on
                                            // different threads.
                                            postProcessing(dataPayloads, requestContainer, 2, buid);
                                            isCallingInProgress = false;
                                        }
                                    });
                                }
                            }
                    );
                } else {
                    logger.i("Data is not proper. Not connecting to server");
                }
                // Scheduled right after the call is posted, not after the reply; if the reply is
                // still pending when the retry fires, isCallingInProgress makes that attempt skip
                // the call.
                decideNextRetryTime(buid);
                return;

        }

    }

}
