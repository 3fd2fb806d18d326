/*
 * Sends stored SMS requests through the platform SmsManager and tracks their outcome. initialize
 * must run first: it injects dependencies, builds the SMSStorageHelper over the sms directory,
 * loads what was stored and tries to send each request. storeAndSendSMS persists a new request
 * before sending it. sendSMS registers a receiver for an action equal to the request's uuid and
 * passes a broadcast PendingIntent with that action, so the sent result reaches onMessageSent,
 * which looks up the request by uuid. A success deletes the stored request, and four failure codes
 * schedule a retry on the handler passed to the constructor.
 */
package com.rallevik.driver.lite.utils.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;

import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ASMSRequest;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.MessageCreator;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.inject.Inject;

public class SMSSender {

    private static SMSSender singleton;

    @Inject LogManager logger;
    @Inject MyApplication appContext;
    @Inject HealthMonitor mHealthMonitor;
    @Inject AppUtils appUtils;
    @Inject SharedPrefsManager appPropManager;

    private SMSStorageHelper smsStorageHelper;
    private static final String smsDirectoryName ="onlySmsData";
    /**
     * Handler supplied by the caller; failed sends are posted to it as message code 2008 after a
     * delay.
     */
    private Handler retryThread;

    public SMSSender(Handler retryThread){
        this.retryThread = retryThread;
    }


    private synchronized void onMessageSent(Intent intent, int resultCode) {

        // The broadcast action carries the uuid set in sendSMS, which is the key for finding the
        // request.
        String message_id = intent.getAction();

        ASMSRequest smsRequest = smsStorageHelper.lookup(message_id);

        // An unknown uuid is only reported to the health monitor; nothing is retried or deleted.
        if (smsRequest == null) {
            mHealthMonitor.recordHealth("Lookup for UUID " + message_id + "failed",8,1,appUtils.getCurrentBuid());
            return;
        }


        if (resultCode != Activity.RESULT_OK) {
            // Only these four codes lead to a retry. Any other non-OK code falls through with no
            // log and no retry, and the stored request stays in place.
            if(resultCode == SmsManager.RESULT_ERROR_GENERIC_FAILURE || resultCode == SmsManager.RESULT_ERROR_RADIO_OFF || resultCode== SmsManager.RESULT_ERROR_NO_SERVICE || resultCode == SmsManager.RESULT_ERROR_NULL_PDU){

                logger.e("SMS sending has failed due to case " + resultCode);
                String sendingFailureCase = getDisplayString(resultCode);
                mHealthMonitor.recordHealth("SMS sending has failed due to case " + sendingFailureCase + " data was " + smsRequest.getData(),1,1,appUtils.getCurrentBuid());

                // Retry the request after a minute
                Message msg = MessageCreator.createMessage(2008, smsRequest);
                // 60 * 1000 = 60000 ms, so the retry message, with the request attached, arrives
                // one minute later.
                long interval = 60 * 1000;
                retryThread.sendMessageDelayed(msg,interval);

            }

        }
        else{
            //Message sent successfully
            logger.i("SMS was sent success fully");
            // Removing the stored copy on success keeps initialize from sending it again at the
            // next start.
            smsStorageHelper.deletePayLoad(smsRequest);
            mHealthMonitor.recordHealth("SMS with data " + smsRequest.getData() + "and uuid " + smsRequest.getUuid() + "  send successfully ",1,1,appUtils.getCurrentBuid());
        }
    }

    public synchronized void initialize() {
        // Injection happens here rather than in the constructor, so logger, appUtils and the other
        // injected fields are null until initialize is called.
        MyApplication.getComponent().inject(this);

        File smsDirectory = appUtils.getFileWithName(smsDirectoryName);

        smsStorageHelper = new SMSStorageHelper(smsDirectory);
        smsStorageHelper.initializeRequestQueue();

        Vector<ASMSRequest> smsRequests = smsStorageHelper.getSMSRequests();
        // Every request found on disk is sent again at startup, including any whose earlier send
        // never reported success.
        for(int i = 0; i < smsRequests.size(); i++){
            sendSMS(smsRequests.get(i));
        }
    }

    private BroadcastReceiver smsSentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getResultCode holds the code that SmsManager set for this message's sent broadcast.
            SMSSender.this.onMessageSent(intent, getResultCode());
        }
    };

    public synchronized void sendSMS(ASMSRequest request){

        // Check if the SMS has expired
        if (request.isSMSRequestExpired(System.currentTimeMillis())){
            // Expired requests are removed from storage, so they are neither sent nor reloaded.
            smsStorageHelper.deletePayLoad(request);
            mHealthMonitor.recordHealth("SMS with data " + request.getData() + "and uuid " + request.getUuid() + "  has expired. Not sending the SMS. Current time  " + new Date().toLocaleString() + " Expiry time " + new Date(request.getSMSExpirationTime()).toLocaleString(),1,1,appUtils.getCurrentBuid());
            return;
        }

        // When the disable flag is set, the request is left in storage, so a later initialize will
        // try it again.
        boolean doSendSMS =  !appPropManager.getBoolean(SharedPrefsManager.Key.FORCE_DISABLE_SMS_USAGE);

        if(!doSendSMS){
            mHealthMonitor.recordHealth("Sending SMS is disabled. Not sending SMS",1,1, appUtils.getCurrentBuid());
            return;
        }

        IntentFilter intentFilterSentMessage = new IntentFilter();
        String messageId = request.getUuid();
        intentFilterSentMessage.addAction(messageId);

        // The receiver is registered on every send, each time with a filter for that request's
        // uuid.
        appContext.registerReceiver(smsSentReceiver, intentFilterSentMessage);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                appContext, 0, new Intent(messageId), 0);
        // No delivery intent is passed, so only the sent status is reported back.
        SmsManager.getDefault().sendTextMessage(request.getNumber(), null, request.getData(), pendingIntent, null);

        logger.i("Message with the uuid " + request.getUuid() + " sent");
        logger.i("Message Data = " + request.getData());
    }

    public synchronized void storeAndSendSMS(ASMSRequest request) {
        // Storing first means the request survives a restart even if sending is skipped or fails.
        smsStorageHelper.storePayLoad(request);
        sendSMS(request);
    }

    private String getDisplayString(int sendingFailureCase){
        // Any code other than the four listed cases leaves the result null.
        String sendingFailureCaseString = null;
        switch(sendingFailureCase){
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                sendingFailureCaseString = "GENERIC_FAILURE";
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                sendingFailureCaseString = "RADIO_OFF";
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                sendingFailureCaseString = "NULL_ADDRESS";
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                sendingFailureCaseString = "NO_SERVICE";
                break;
        }

        return sendingFailureCaseString;
    }
}
