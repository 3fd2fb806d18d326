/*
 * Builds duty, leg and milestone messages and queues them for sending, over the web front end for
 * routine events and over SMS for the two critical duty reports. Each web method follows the same
 * path: serialize a model to JSON with the injected STW_Gson wrapper, put it in a fresh string map
 * next to a "method" entry that names the operation, and hand the map to the web manager's queue.
 * The SMS methods get text from the SMS manager and queue it with the current buid read from the
 * application state manager. All collaborators are injected fields, so the constructor must have
 * filled them before any method runs.
 */
package com.rallevik.driver.lite.datamodels;

import com.pelmevan.pc.trackinformation.LegInformation;
import com.pelmevan.pc.trackinformation.MileStonePacket;
import com.pelmevan.pc.trackinformation.TrackInformation;
import com.rallevik.driver.lite.models.ADataPacket;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import java.util.HashMap;

import javax.inject.Inject;

public class DutyNotificationManager {

    /**
     * These five constants are the values of the "method" entry in each queued web map, one per
     * kind of event.
     */
    private static final String DUTY_START_METHOD = "notifyDutyStart";
    private static final String LEG_INFORMATION_START_METHOD = "notifyLegStart";
    private static final String LEG_INFORMATION_STOP_METHOD = "notifyLegEnd";
    private static final String DUTY_END_METHOD = "notifyDutyEnd";
    private static final String MILESTONE_METHOD = "updateDutyCommunication";
    /**
     * Passed unchanged to every enqueue call, web and SMS alike; nothing in this class changes it.
     */
    private int appType = 1;
    @Inject
    LogManager logger;
    @Inject
    STW_Gson mGSON;
    @Inject
    WebFrontEndManager mWebRequestManager;
    @Inject
    SMSCommunicationManager smsRequestManager;
    @Inject
    ApplicationStateManager appStateManager;

    public DutyNotificationManager() {
        MyApplication.getComponent().inject(this);
    }

    /**
     * Uses the same numeric code for the SMS text and the queued record, so the two always match,
     * and stamps the record with the caller's time and source.
     */
    protected void criticalReportOffDuty(int reportingSource, long offDutyTimeStamp) {
        String msg = smsRequestManager.getSMSText(3, "NA", appStateManager.getBuid());
        smsRequestManager.enqueueSMSData(msg, reportingSource, offDutyTimeStamp, 3, appType, appStateManager.getBuid());
    }

    /**
     * Same path as the off-duty report, differing only in the code passed to both SMS calls.
     */
    protected void criticalReportOnDuty(int reportingSource, long onDutyTimeStamp) {
        String msg = smsRequestManager.getSMSText(2, "NA", appStateManager.getBuid());
        smsRequestManager.enqueueSMSData(msg, reportingSource, onDutyTimeStamp, 2, appType, appStateManager.getBuid());
    }

    /**
     * Packs the duty UUID, leg UUID, milestone list and endSequence into one packet and queues it
     * with the MILESTONE data type; every other web call here uses the overload without a type.
     */
    protected void enqueueMileStones(LegInformation legInformation) {
        HashMap<String, String> dataToSend = new HashMap<>();
        dataToSend.put("method", MILESTONE_METHOD);
        logger.i("Milsetone number = " + legInformation.endSequence);
        MileStonePacket mileStonePacket = new MileStonePacket(legInformation.getDutyUUID(), legInformation.getLegUUID(), legInformation.getMileStones(), legInformation.endSequence);
        String mileStoneString = mGSON.convertToJson(mileStonePacket, MileStonePacket.class);
        dataToSend.put("dutycommunication", mileStoneString);
        logger.i(mileStoneString);
        mWebRequestManager.specialEnqueueData(-1, dataToSend, appType, ADataPacket.DATA_TYPES.MILESTONE);
    }

    /**
     * Sends the whole TrackInformation as JSON under the "duty" key and logs that JSON before
     * queuing it.
     */
    protected void notifyReportOffDuty(TrackInformation trackInformation) {

        HashMap<String, String> dataToSend = new HashMap<>();
        dataToSend.put("method", DUTY_END_METHOD);
        String basicInfo = mGSON.convertToJson(trackInformation, TrackInformation.class);
        logger.i(basicInfo);
        dataToSend.put("duty", basicInfo);
        mWebRequestManager.specialEnqueueData(-1, dataToSend, appType);
    }

    /**
     * Mirrors the off-duty call but with the start method name, and does not log the JSON.
     */
    protected void notifyReportOnDuty(TrackInformation trackInformation) {

        HashMap<String, String> dataToSend = new HashMap<String, String>();
        dataToSend.put("method", DUTY_START_METHOD);
        String basicInfo = mGSON.convertToJson(trackInformation, TrackInformation.class);
        dataToSend.put("duty", basicInfo);
        mWebRequestManager.specialEnqueueData(-1, dataToSend, appType);
    }

    /**
     * Sends the whole LegInformation under "legInfo"; it differs from the start call only in the
     * method name.
     */
    protected void sendLegInformationEnd(LegInformation legInformation) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("method", LEG_INFORMATION_STOP_METHOD);
        String legInformationString = mGSON.convertToJson(legInformation, LegInformation.class);
        data.put("legInfo", legInformationString);
        logger.i(legInformationString);
        mWebRequestManager.specialEnqueueData(-1, data, appType);
    }

    protected void sendLegInformationStart(LegInformation legInformation) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("method", LEG_INFORMATION_START_METHOD);
        String legInformationString = mGSON.convertToJson(legInformation, LegInformation.class);
        data.put("legInfo", legInformationString);
        logger.i(legInformationString);
        mWebRequestManager.specialEnqueueData(-1, data, appType);
    }
}
