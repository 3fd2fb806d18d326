/*
 * Packs one click-to-call request into an SMS-formatted string and queues it for sending. The
 * constructor stores the trip id, stwid and phone number and builds a settings object for the
 * current Buid. enqueueC2CRequest encodes these with the current time, wraps the result through
 * getSMSText, records a health entry and enqueues the text with the priority read from
 * CALL_REQUEST_PRIORITY.
 */
package com.rallevik.driver.lite.datamodels;

import com.pelmevan.pc.call.CallRequestInfo;
import com.pelmevan.pc.sms.SMSNotificationParser;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import javax.inject.Inject;

/**
 * Class to enqueue critical click-to-call data as SMS data
 */
public class ClickToCallManager {

  @Inject
  LogManager logger;
  @Inject
  SMSCommunicationManager smsRequestManager;
  @Inject
  WebFrontEndManager mWebRequestManager;
  @Inject
  ApplicationStateManager appStateManager;
  @Inject
  HealthMonitor healthMonitor;
  private String tripUUID;
  private int stwid;
  private String phoneNo;
  SharedPrefsManager devPropManager;


  public ClickToCallManager(String tripUUID, int stwid, String phoneNo) {
    // Injection comes first because appStateManager is used below to choose the settings.
    MyApplication.getComponent().inject(this);
    this.tripUUID = tripUUID;
    this.stwid = stwid;
    this.phoneNo = phoneNo;
    devPropManager = new SharedPrefsManager(appStateManager.getBuid());
  }


  public void enqueueC2CRequest() {
    String serialized = SMSNotificationParser
            .encodeCallRequestInfo(new CallRequestInfo (tripUUID, stwid, System.currentTimeMillis(), phoneNo));
    String sms = smsRequestManager.getSMSText (
            16, serialized, appStateManager.getBuid ());

    healthMonitor
            .recordHealth ("Enqueuing critical c2c data: " + sms + " to send over gprs",
                    5, 2, appStateManager.getBuid ());
    smsRequestManager.enqueueSMSData (sms,
            devPropManager.getInt (SharedPrefsManager.Key.CALL_REQUEST_PRIORITY),
            -1000L,
            16, 2,
            appStateManager.getBuid ());
  }

}
