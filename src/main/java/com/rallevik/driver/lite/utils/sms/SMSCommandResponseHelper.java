/*
 * Wraps a command result in an SMSCommandAcknowledgement and encodes it. getAcknowledgementString
 * only returns the encoded text. sendSMSCommandResponse wraps it further with getSMSText and
 * queues it through SMSCommunicationManager.enqueueSMSData, which stores it and triggers a server
 * attempt.
 */
package com.rallevik.driver.lite.utils.sms;

import com.pelmevan.pc.sms.SMSCommandAcknowledgement;
import com.pelmevan.pc.sms.SMSNotificationParser;
import com.rallevik.driver.lite.utils.LogManager;

public class SMSCommandResponseHelper {

    private LogManager logger;
    private SMSCommunicationManager smsRequestManager;

    public SMSCommandResponseHelper(LogManager logManager, SMSCommunicationManager smsCommunicationManager) {
        this.logger = logManager;
        this.smsRequestManager = smsCommunicationManager;
    }

    public String getAcknowledgementString(int requestID, int acknowledgementType, String responseString) {
        SMSCommandAcknowledgement acknowledgement = new SMSCommandAcknowledgement();
        acknowledgement.setId(requestID);
        acknowledgement.setAcknowledgementType(acknowledgementType);
        acknowledgement.setReceivedInfo(responseString);

        String encodedText = SMSNotificationParser.encodeAcknowledgeMent(acknowledgement);
        return encodedText;
    }


    public void sendSMSCommandResponse(int requestID, int acknowledgementType, String responseString, int priorityType, long expiryTime, int requestCode, String buid) {
        SMSCommandAcknowledgement smsCommandResponse = new SMSCommandAcknowledgement();
        smsCommandResponse.setId(requestID);
        smsCommandResponse.setAcknowledgementType(acknowledgementType);
        smsCommandResponse.setReceivedInfo(responseString);

        logger.i("SMS CommandResponse created");
        // Create SMS data and send it.
        String encodedText = SMSNotificationParser.encodeAcknowledgeMent(smsCommandResponse);
        // The same code 14 goes to getSMSText and to enqueueSMSData as smsCode. Being neither 11
        // nor 12, it triggers no immediate SMS there, so the response goes to the server first. It
        // falls back to SMS only if it expires with a high enough priority level.
        String smsText = smsRequestManager.getSMSText(14, encodedText, buid);
        logger.i("Response Text = " + smsText);
        smsRequestManager.enqueueSMSData(smsText, priorityType, expiryTime, 14, requestCode, buid);
    }

}
