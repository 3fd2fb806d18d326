/*
 * Builds and queues trip and employee notifications on two channels. The critical methods format
 * an SMS text with a numeric code and enqueue it with the caller's retry count and interval; the
 * other methods put a method name and a JSON payload into a map and enqueue it as a web request.
 * The constructor asks the application component to inject the fields, then caches buid. Web
 * requests use that cached buid, while SMS calls read it from appStateManager each time. Pickup
 * and sign-off also record a health entry quoting the request id returned by enqueueData.
 */
package com.rallevik.driver.lite.datamodels;

import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.route.TripInformation;
import com.pelmevan.pc.utils.GsonUtils;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;
import com.rallevik.ets.driverapp.dto.NoShowEmployeeDTO;

import java.util.HashMap;

import javax.inject.Inject;

public class TripNotificationManager {

	@Inject
	LogManager logger;

	@Inject
	SMSCommunicationManager smsRequestManager;

	@Inject
	WebFrontEndManager mWebRequestManager;

	@Inject
	ApplicationStateManager appStateManager;

	@Inject
	STW_Gson mGSON;

	@Inject
	HealthMonitor healthMonitor;

	/**
	 * These strings are sent under the "method" key of web requests; the pickup and sign-off names
	 * are public, the others private.
	 */
	private static final String SEND_COMPLETED_TRIP_DATA = "notifyTripDetailsOnTripEnd";
	private static final String SEND_NO_SHOW_NOTIFICATION_METHOD = "sendNoShowNotificationToEmployee";
	public static final String EMPLOYEE_PICKUP = "notifyEmployeePickup";
	public static final String EMPLOYEE_SIGN_OFF = "notifyEmployeeSignOff";
	private static final String GET_UNIQUE_ID = "getUniqueId";

	/**
	 * Passed as the app type argument with every SMS and web enqueue.
	 */
	private int appType = 2;
	/**
	 * Read once in the constructor, so a later change in appStateManager's buid reaches SMS calls
	 * but not web requests.
	 */
	private String buid;

	public TripNotificationManager() {

		// Injection must come first: appStateManager is null until injected, so reading buid
		// before this call would throw.
		MyApplication.getComponent().inject(this);
		buid = appStateManager.getBuid();

	}

	void criticalTripStart(TripInformation tripInfo, int retryCount, long retryInterval) {

		// The same code must be passed to getSMSText and to enqueueSMSData, as in each critical
		// method here.
		String smsFormatedData = smsRequestManager.getSMSText(4,
				tripInfo.uuid, appStateManager.getBuid());

		smsRequestManager.enqueueSMSData(smsFormatedData, retryCount, retryInterval,
				4, appType, appStateManager.getBuid());

	}

	void criticalTripEnd(TripInformation tripInfo, int retryCount, long retryInterval) {

		// The payload joins the trip uuid and its direction with "*", for example "abc*IN" for an
		// inbound trip or "abc*OUT" otherwise.
		String smsFormatedData = smsRequestManager
				.getSMSText(5,
						tripInfo.uuid + "*" + (tripInfo.isDirectionIn() ? "IN" : "OUT"), appStateManager.getBuid());

		smsRequestManager.enqueueSMSData(smsFormatedData, retryCount, retryInterval,
				5, appType, appStateManager.getBuid());

	}

	void criticalEmployeePickUp(PassengerInformation passengerInfo, String tripUUID, int retryCount,
			long retryInterval) {

		// The payload joins the passenger's STW id and the trip uuid with "*", for example
		// "e7*abc".
		String smsFormatedData = smsRequestManager.getSMSText(6,
				passengerInfo.getStwId() + "*" + tripUUID, appStateManager.getBuid());

		smsRequestManager.enqueueSMSData(smsFormatedData, retryCount, retryInterval,
				6, appType, appStateManager.getBuid());

	}

	void criticalEmployeeSignOff(PassengerInformation passengerInfo, String tripUUID, int retryCount,
			long retryInterval) {

		String smsFormatedData = smsRequestManager.getSMSText(7,
				passengerInfo.getStwId() + "*" + tripUUID, appStateManager.getBuid());

		smsRequestManager.enqueueSMSData(smsFormatedData, retryCount, retryInterval,
				7, appType, appStateManager.getBuid());

	}

	void requestUniqueId(TripInformation tripInfo) {

		HashMap<String, String> requestData = new HashMap<>();
		requestData.put("method", GET_UNIQUE_ID);
		requestData.put("uuid", tripInfo.uuid);

		// Uses request code 821, unlike the other web requests here, which pass -1.
		mWebRequestManager.enqueueData(821, requestData, appType, buid);

	}

	void notifyEmployeePickUp(PassengerInformation pInfo, String tripUUID) {

		HashMap<String, String> requestData = new HashMap<>();
		requestData.put("method", EMPLOYEE_PICKUP);

		// Passenger data is serialised with the injected STW_Gson wrapper, whereas trip and
		// no-show data use GsonUtils' shared Gson.
		String pickupsData = mGSON.convertToJson(pInfo, PassengerInformation.class);

		requestData.put("empPickup", pickupsData);

		logger.i(pickupsData);

		requestData.put("tripUUID", tripUUID);
		requestData.put("dutyUUID", appStateManager.getDutyUUID());

		// enqueueData returns the id of the queued request, which the health record below quotes.
		String requestUUID = mWebRequestManager.enqueueData(-1, requestData,
				appType, buid);

		healthMonitor.recordHealth(
				"Employee " + pInfo.getDisplayName() + " pickup was saved in file with uuid : " + requestUUID,
				5, 2, appStateManager.getBuid());

	}

	void notifyEmployeeSignOff(PassengerInformation pInfo, String tripUUID) {

		HashMap<String, String> requestData = new HashMap<>();
		requestData.put("method", EMPLOYEE_SIGN_OFF);

		String signOffData = mGSON.convertToJson(pInfo, PassengerInformation.class);
		requestData.put("empSignOff", signOffData);

		logger.i(signOffData);
		requestData.put("tripUUID", tripUUID);
		// The duty uuid is read at call time, so the request carries whichever duty is current
		// when the sign-off is sent.
		requestData.put("dutyUUID", appStateManager.getDutyUUID());

		String requestUUID = mWebRequestManager.enqueueData(-1, requestData,
				appType, buid);

		healthMonitor.recordHealth(
				"Employee " + pInfo.getDisplayName() + " sign off was saved in file with uuid : " + requestUUID,
				5, 2, appStateManager.getBuid());

	}

	public void sendTripData(TripInformation tripInfo) {

		HashMap<String, String> requestData = new HashMap<>();
		requestData.put("method", SEND_COMPLETED_TRIP_DATA);

		// The whole TripInformation is serialised into a single "tripData" string value.
		String tripStartData = GsonUtils.getGson().toJson(tripInfo);
		requestData.put("tripData", tripStartData);

		logger.i(tripStartData);

		mWebRequestManager.enqueueData(-1, requestData, appType, buid);

	}

	public void sendNoShowEventNotification(NoShowEmployeeDTO noShowEmployeeDTO) {

		HashMap<String, String> requestData = new HashMap<>();
		requestData.put("method", SEND_NO_SHOW_NOTIFICATION_METHOD);

		// The no-show details are serialised to JSON and sent as one string value under
		// "employeeNoShowDetail".
		String noShowEmpData = GsonUtils.getGson().toJson(noShowEmployeeDTO);
		requestData.put("employeeNoShowDetail", noShowEmpData);

		logger.i(noShowEmpData);

		mWebRequestManager.enqueueData(-1, requestData, appType,
				buid);

	}

}
