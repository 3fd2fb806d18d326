/*
 * Reports a geofence pass or fail by SMS: each method turns the fence id into text, has the SMS
 * manager format it for the given buid, and queues the result with the sim slot and timestamp.
 */
package com.rallevik.driver.lite.utils;

import com.pelmevan.pc.geofence.GeoFence;
import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager;

public class GeoFenceNotifier {
	private SMSCommunicationManager smsRequestManager;
	
	public GeoFenceNotifier(SMSCommunicationManager smsRequestManager){
		this.smsRequestManager = smsRequestManager;
	}

	public void notifyFenceHitFail(GeoFence geoFence, int simSlot, long timeStamp, String buid){
		String data = String.valueOf(geoFence.getId());
		// The two methods differ only in this type code, 9 here and 8 for a pass, which is used
		// both to format and to queue the message.
		int type = 9;
		String messageFormat = smsRequestManager.getSMSText(type, data, buid);
		smsRequestManager.enqueueSMSData(messageFormat, simSlot, timeStamp, type,
				1, buid);
	}

	public void notifyFenceHitPass(GeoFence geoFence, int simSlot, long timeStamp, String buid){
		String data = String.valueOf(geoFence.getId());
		int type = 8;
		String messageFormat = smsRequestManager.getSMSText(type, data, buid);
		smsRequestManager.enqueueSMSData(messageFormat, simSlot, timeStamp, type,
				1, buid);
	}
}
