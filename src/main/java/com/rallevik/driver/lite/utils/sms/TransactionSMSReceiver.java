package com.rallevik.driver.lite.utils.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.pelmevan.pc.command.ServerCommand;
import com.pelmevan.pc.command.ServerCommandResponse;
import com.pelmevan.pc.sms.PlatformSMSCommandParser;
import com.pelmevan.pc.sms.SMSCommandAcknowledgement;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ServerCommandL;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;

import app.injection.AppSettings;

/**
 * Receives SMS commands. A command SMS reads "&lt;device SMS code&gt; &lt;encoded command&gt;,,PLATFORM"
 * (the command encoded by PlatformSMSCommandParser). A command whose code is not this device's
 * SMS_CODE is ignored. An accepted command is dispatched to the main handler like a polled web
 * command (keys "command" and "buid"); when it asks for acknowledgement, an acknowledgement SMS
 * (code 14) with status DOWNLOADED is queued.
 */
public class TransactionSMSReceiver extends BroadcastReceiver {

    MyApplication appContext;
    ApplicationStateManager appStateManager;
    HealthMonitor healthMonitor;
    LogManager logger;
    STW_Gson mGSON;
    AppSettings mainHandler;
    TextToSpeechConvertor textToSpeechConvertor;
    SMSCommunicationManager smsCommunicationManager;

    /**
     * Sent with every health record, dispatched command and acknowledgement. Nothing here changes
     * it from 1.
     */
    private int appType = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) return;
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0) return;
        StringBuilder body = new StringBuilder();
        // A long SMS arrives in several parts. Their bodies are joined in order into one command
        // text.
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) body.append(message.getMessageBody());
        }
        // The injected fields are null until this call, so it has to come before onSMSCommand.
        MyApplication.getComponent().inject(this);
        onSMSCommand(body.toString());
    }

    /**
     * @return the dispatched command, or null when the text is no command for this device.
     */
    public ServerCommand onSMSCommand(String text) {
        String buid = appStateManager.getBuid();
        // A null result means the text is no platform command. It is dropped without a health
        // record.
        String message = PlatformSMSCommandParser.removeFooter(text.trim());
        if (message == null) return null;
        int space = message.indexOf(' ');
        // No space, or a space at the start, leaves no device code to match.
        if (space <= 0) {
            healthMonitor.recordHealth("SMS command without device code ignored", 3, appType, buid);
            return null;
        }
        String deviceCode = message.substring(0, space);
        String ownCode = new SharedPrefsManager(buid).getString(SharedPrefsManager.Key.SMS_CODE);
        // While no SMS_CODE is stored, ownCode matches no code, so every command is ignored.
        if (!deviceCode.equals(ownCode)) {
            healthMonitor.recordHealth("SMS command for device " + deviceCode + " ignored", 3, appType, buid);
            return null;
        }
        ServerCommand command;
        try {
            command = PlatformSMSCommandParser.decodeSMSCommand(message.substring(space + 1).trim());
        } catch (RuntimeException e) {
            healthMonitor.recordHealth("Unreadable SMS command " + message, 3, appType, buid);
            return null;
        }
        command.setBuid(buid);
        healthMonitor.recordHealth("SMS command id " + command.getId() + " type = " + command.getType()
                + " and command data is " + command.getCommandData(), 3, appType, buid);

        // Repackaged as ServerCommandL so the main handler gets the same JSON shape as a polled
        // web command.
        ServerCommandL dispatched = new ServerCommandL();
        dispatched.setId(command.getId());
        dispatched.setType(command.getType());
        dispatched.setCommandData(command.getCommandData());
        dispatched.setAcknowledge(command.isAcknowledge());
        dispatched.setAppType(appType);
        dispatched.setBuid(buid);
        JsonObject params = new JsonObject();
        params.addProperty("command", mGSON.convertToJson(dispatched, ServerCommandL.class));
        params.addProperty("buid", buid);
        mainHandler.dispatch(command.getType(), params);

        // The acknowledgement is queued only after dispatch returns, so a dispatch that throws
        // sends none.
        if (command.isAcknowledge()) {
            acknowledge(command, buid);
        }
        return command;
    }

    private void acknowledge(ServerCommand command, String buid) {
        SharedPrefsManager prefs = new SharedPrefsManager(buid);
        int priority = prefs.getInt(SharedPrefsManager.Key.COMMAND_RESPONSE_PRIORITY_LEVEL);
        // Validity is stored in seconds and passed in ms, so 300 becomes 300000.
        long validity = prefs.getInt(SharedPrefsManager.Key.COMMAND_RESPONSE_VALIDITY_TIME) * 1000L;
        new SMSCommandResponseHelper(logger, smsCommunicationManager).sendSMSCommandResponse(command.getId(),
                ServerCommandResponse.DOWNLOADED, SMSCommandAcknowledgement.NO_INFO, priority, validity, appType, buid);
    }
}
