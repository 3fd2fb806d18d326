/*
 * Sends an emergency's state outward: start and end alarms go as SMS text queued on the SMS
 * manager, and full session details go as a map, holding a method name and the session as JSON,
 * queued on the web front-end manager. The constructor asks the application component to inject
 * its collaborators, so every method relies on that injection having set the fields. Both alarm
 * methods follow the same path: encode the session with a message code, wrap it into SMS text for
 * the getBuid value, queue it, then log the text to the health monitor.
 */
package com.rallevik.driver.lite.datamodels.Emergency;

import com.pelmevan.pc.emergency.PanicSession;
import com.pelmevan.pc.sms.SMSNotificationParser;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import java.util.HashMap;

public class EmergencyCommManager {
    private static final String EMERGENCY_UPDATE_METHOD = "updateEmergencyDetails";
    STW_Gson mGSON;
    HealthMonitor healthMonitor;
    SMSCommunicationManager smsManager;
    WebFrontEndManager webCommManager;
    ApplicationStateManager appStateManager;


    public EmergencyCommManager(){
        MyApplication.getComponent().inject(this);
    }

    void raiseEmergencyOverAlarm(PanicSession panicSession, int priority, long delay, int recordID) {
        // The same code, 12 here and 11 in the start alarm, is used for encoding, for building the
        // text and for queuing, so the three calls must stay in step.
        String encodedPanicSession = SMSNotificationParser.encodeEmergencyDetails(panicSession, 12);
        String smsText = smsManager.getSMSText(12, encodedPanicSession, appStateManager.getBuid());
        smsManager.enqueueSMSData(smsText, priority, delay, 12, recordID, appStateManager.getBuid());
        healthMonitor.recordHealth("Sending text = " + smsText, 10, 1, appStateManager.getBuid());
    }

    void raiseEmergencyStartAlarm(PanicSession panicSession, int priority, long delay, int recordID) {
        // Only the start alarm drops whatever the SMS manager holds under recordID before queuing
        // its text.
        smsManager.clearData(recordID);
        String encodedPanicSession = SMSNotificationParser.encodeEmergencyDetails(panicSession, 11);
        String smsText = smsManager.getSMSText(11, encodedPanicSession, appStateManager.getBuid());
        smsManager.enqueueSMSData(smsText, priority, delay, 11, recordID, appStateManager.getBuid());
        healthMonitor.recordHealth("Sending text = " + smsText, 10, 1, appStateManager.getBuid());
    }

    void updateEmergencyDetails(PanicSession panicSession){
        HashMap<String, String> map = new HashMap<>();
        map.put("method", EMERGENCY_UPDATE_METHOD);
        map.put("panicSession", mGSON.convertToJson(panicSession, PanicSession.class));
        webCommManager.enqueueData(-1, map, 1, appStateManager.getBuid());
    }
}
