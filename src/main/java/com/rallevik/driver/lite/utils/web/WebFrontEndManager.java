/*
 * Builds request packets for a remote server, hands them to a message handler for storage, and
 * routes the server's replies back into the app. Poll requests are assembled from per-buid
 * preferences and app state into a JSON payload. Other requests are wrapped in an ADataPacket and
 * either sent at once as a storage Message or returned to the caller to send. Replies enter
 * through onDataReceived, pass through sendResponse and handleResponse, and are dispatched by
 * action code; afterwards the command responses that rode on the request are removed from
 * CommandResponseStore. start/stopCommunication keep two flags that decide whether queued 1152
 * messages are removed from dataHandler, and init must run before any other call.
 */
package com.rallevik.driver.lite.utils.web;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelmevan.data.communication.WebPayLoad;
import com.pelmevan.data.communication.WebResponse;
import com.pelmevan.pc.properties.DeviceProp;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DutyManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.models.ADataPacket;
import com.rallevik.driver.lite.models.DataContainer;
import com.rallevik.driver.lite.models.RequestContainer;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import app.injection.AppSettings;
import app.services.CommandResponseStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.DataFormatException;

import javax.inject.Inject;

public class WebFrontEndManager {

	/**
	 * Each value is stored under the "method" key of an argument map, which tells the server which
	 * operation a packet carries.
	 */
	private static final String POLL_METHOD = "pollDevice";
	private static final String PROPERTY_UPDATE_METHOD = "updateDeviceProps";
	private static final String PROVISIONING_COMPLETE_METHOD = "provisioningComplete";
	/**
	 * Null until init creates it; getDataContainer depends on it.
	 */
	private CompositeDataCreator dataCreator;

	private long lastPollTime;
	private ResponseListener pollResponseListener;
	/**
	 * Set true by stopCommunication 1022 and false by startCommunication 1023.
	 */
	private boolean isTempVeryHigh;
	/**
	 * Set true by stopCommunication 1004 and 1007, and false by startCommunication 1005 and 1006;
	 * both flags together decide whether polling is reported as stopped.
	 */
	private boolean isPowerDisconnectedForLongTime;
	/**
	 * Read and written only through its getter and setter and reset by init; it is separate from
	 * the communication alert mode kept in appStateManager, which stopDataSending checks.
	 */
	private boolean isAlertModeOn;

	@Inject
	HealthMonitor healthMonitor;

	@Inject
	SharedPrefsManager appPropManager;

	/**
	 * Receives dispatched replies; dataHandler, of the same type, receives storage and delete
	 * messages and has its 1152 messages removed.
	 */
	@Inject
	AppSettings mainHandler;

	@Inject
	LogManager logger;

	@Inject
	ApplicationStateManager appStateManager;

	@Inject
	AppUtils appUtils;

	@Inject
	AppSettings dataHandler;

	@Inject
	TripDisplayManager tripDisplayManager;

	@Inject
	MyApplication applicationContext;
	@Inject
	STW_Gson mGSON;

	@Inject
	DutyManager dutyManager;

	/**
	 * Injected fields stay null until init runs.
	 */
	public WebFrontEndManager() {
	}

	/**
	 * Parses the JSON list into a Vector using CommandResponseStore.responseListType and removes
	 * those entries from the store singleton. A null parse result returns early, and any exception
	 * is caught and ignored, so sendResponse goes on with the remaining packets.
	 */
	private void deleteCommandResponses(String jsonList) {
		try {
			Vector downloadVector = (Vector) mGSON.convertFromJson(jsonList,
					CommandResponseStore.responseListType);
			if (downloadVector == null) {
				return;
			}
			CommandResponseStore.getInstance().removeResponses(downloadVector);
		} catch (Exception e) {

		}

	}

	/**
	 * For the app's current buid with a duty in progress, the vehicle GUID of the current duty
	 * wins; any other buid, or no duty, reads CAB_GUID from that buid's preferences.
	 */
	private String getCabGuid(String buid) {
		SharedPrefsManager manager = new SharedPrefsManager(buid);

		if (appStateManager.getBuid().equalsIgnoreCase(buid)) {
			return appStateManager.isDutyInProgress() ? dutyManager.getCurrentDuty().vehicleGUID : manager.getString(SharedPrefsManager.Key.CAB_GUID);
		} else {
			return manager.getString(SharedPrefsManager.Key.CAB_GUID);
		}
	}

	/**
	 * Multi-driver mode during a duty uses CURRENT_CAB_REG_NUMBER; every other case uses
	 * CAB_REGISTRATION_NUMBER. The duty check comes from app-wide state, not from the given buid.
	 */
	private String getCabRegNo(String buid) {
		SharedPrefsManager manager = new SharedPrefsManager(buid);

		String cabRegistration = "";

		if (manager.getBoolean(SharedPrefsManager.Key.ENABLE_MULTI_DRIVER)) {
			cabRegistration = appStateManager.isDutyInProgress() ? manager.getString(SharedPrefsManager.Key.CURRENT_CAB_REG_NUMBER)
					: manager.getString(SharedPrefsManager.Key.CAB_REGISTRATION_NUMBER);

		} else {
			cabRegistration = manager.getString(SharedPrefsManager.Key.CAB_REGISTRATION_NUMBER);
		}

		return cabRegistration;
	}

	/**
	 * Message.obtain takes a pooled Message; once it is sent, the handler owns it.
	 */
	private Message getDeleteMessage(String fileName) {
		Message deleteMessage = Message.obtain();
		deleteMessage.what = 1162;

		deleteMessage.arg1 = 1;

		Bundle bundle = new Bundle();
		bundle.putString("fileName", fileName);
		deleteMessage.setData(bundle);
		return deleteMessage;
	}

	/**
	 * Handles a packet only when its response status is 800 and its success code is not -1: the
	 * reply is dispatched first, then the command responses listed in its argument map are
	 * deleted. Packets without a "commandResponseList" entry pass null, and any failure from that
	 * is swallowed in deleteCommandResponses.
	 */
	private void sendResponse(ArrayList<ADataPacket> requests, int requestId, String buid) {
		for (int i = 0; i < requests.size(); i++) {
			ADataPacket currentRequest = requests.get(i);
			if (currentRequest.getResponse().getStatusCode() == 800) {
				if (currentRequest.onSuccessCode() != -1) {
					WebResponse response = currentRequest.getResponse();
					handleResponse(currentRequest.onSuccessCode(), response, requestId, buid);
					deleteCommandResponses((String) currentRequest.getArgumentMap().get("commandResponseList"));
				}
			} else {
				logger.e("ErrorCode received. Request has failed On Server");
			}
		}

	}

	/**
	 * With the communication override on, only a health record is written and pending 1152
	 * messages stay queued; otherwise those messages are removed from dataHandler.
	 */
	private void stopDataSending(String eventComment, int requestId) {

		if (appStateManager.isCommunicationAlertModeOn()) {
			healthMonitor.recordHealth("Communication override is active. Cannot stop communication due to " + eventComment, 4,
					requestId, appStateManager.getBuid());

		} else {
			healthMonitor.recordHealth(eventComment, 4, requestId, appStateManager.getBuid());
			dataHandler.removeMessages(1152);
		}
	}

	/**
	 * Action 1157 is the code that handleResponse routes to the poll listener. An IOException is
	 * logged and null is returned.
	 */
	public ADataPacket createPollRequest(int requestId, String buid) {
		try {
			HashMap<String, String> argumentMap = fillPostDataVariables(requestId, buid);
			String jsonData = mGSON.convertToJson(argumentMap, RequestContainer.collectionType);
			Log.d("ARGUMENT_MAP", jsonData);
			ADataPacket request = new ADataPacket(requestId, 1157, argumentMap);
			request.setPayLoad(new WebPayLoad(jsonData));
			return request;
		} catch (IOException e) {
			logger.e(e);
		}
		return null;
	}

	public void deleteData(String fileName) {
		Message deleteMessage = getDeleteMessage(fileName);
		dataHandler.sendMessage(deleteMessage);
	}

	/**
	 * appType fills the packet's first constructor slot, which the other enqueue methods fill with
	 * a requestId.
	 */
	public void enqueueAcknowledgeMent(ArrayList<DeviceProp> properties, int appType, String buid) {
		HashMap<String, String> argumentMap = new HashMap<String, String>();
		argumentMap.put("method", PROPERTY_UPDATE_METHOD);
		String propertiesJson = mGSON.convertToJson(properties, DeviceProp.devicePropArrayListType);
		argumentMap.put("properties", propertiesJson);

		argumentMap.put("virtual", "true");
		enqueueData(-1, argumentMap, appType, buid);
	}

	/**
	 * Action is 507 when requestId is 1 and 514 otherwise; for example, requestId 2 gives 514. All
	 * of the buid's properties are serialized. The Message is returned unsent, so the caller must
	 * deliver it.
	 */
	public Message enqueueAcknowledgeMentProvisioning(int requestId, String buid) {
		SharedPrefsManager manager = new SharedPrefsManager(buid);
		int action = requestId == 1
				? 507
				: 514;

		HashMap<String, String> argumentMap = new HashMap<String, String>();

		argumentMap.put("method", PROPERTY_UPDATE_METHOD);
		Gson gson = new Gson();
		argumentMap.put("properties", gson.toJson(manager.getAllProps(), DeviceProp.devicePropArrayListType));
		argumentMap.put("virtual", "true");
		return enqueueDataProvisioning(
				action, argumentMap, requestId, buid);
	}

	/**
	 * Adds the common fields to the caller's map (so the map is changed in place), sends the
	 * storage message to dataHandler, and returns the packet UUID for tracking.
	 */
	public String enqueueData(int action, HashMap<String, String> argumentMap, int appType, String buid) {
		SharedPrefsManager manager = new SharedPrefsManager(buid);
		argumentMap.put("version", AppUtils.getAppVersion());
		argumentMap.put("deviceUUID", manager.getString(SharedPrefsManager.Key.DEVICE_UUID));
		argumentMap.put("buid", buid);
		argumentMap.put("imei", appStateManager.getImei());
		argumentMap.put("virtual", "true");

		ADataPacket request = new ADataPacket(appType, action, argumentMap);
		saveDataPacket(getDataStorageMessage(request, buid));
		return request.getUuid();
	}

	/**
	 * Same common fields as enqueueData, but the Message is returned instead of sent.
	 */
	public Message enqueueDataProvisioning(int action, HashMap<String, String> argumentMap, int requestId, String buid) {
		SharedPrefsManager manager = new SharedPrefsManager(buid);
		argumentMap.put("version", AppUtils.getAppVersion());
		argumentMap.put("deviceUUID", manager.getString(SharedPrefsManager.Key.DEVICE_UUID));
		argumentMap.put("buid", buid);

		// appStateManager stays null until init injects it; in that case the IMEI is read from the
		// first SIM slot through the static app context.
		argumentMap.put("imei", appStateManager == null ? AppUtils.getFirstSlotImeiNumber(MyApplication.appContext) : appStateManager.getImei());
		argumentMap.put("virtual", "true");
		ADataPacket packet = new ADataPacket(requestId, action, argumentMap);
		return getDataStorageMessage(packet, buid);

	}

	/**
	 * Uses action -1 and returns an unsent Message for the caller to deliver.
	 */
	public Message enqueueProvisioningCompleteRequest(int requestId, String buid) {

		Log.d("PROVISIONING_COMPLETE", "FOR BUID" + buid);
		HashMap<String, String> argumentMap = new HashMap<>();
		argumentMap.put("method", PROVISIONING_COMPLETE_METHOD);
		argumentMap.put("virtual", "true");
		return enqueueDataProvisioning(-1, argumentMap, requestId, buid);
	}

	/**
	 * Needs init to have run, because it reads pollResponseListener and injected managers. The
	 * command responses placed here are the ones deleted from the store after a successful reply.
	 */
	protected HashMap<String, String> fillPostDataVariables(int requestId, String buid) {

		SharedPrefsManager manager = new SharedPrefsManager(buid);
		HashMap<String, String> argumentMap = new HashMap<String, String>();
		argumentMap.put("method", POLL_METHOD);
		argumentMap.put("deviceUUID", manager.getString(SharedPrefsManager.Key.DEVICE_UUID));

		// The current Date is serialized through mGSON, so its text follows that converter's date
		// setup.
		String currentTimeStamp = mGSON.convertToJson(new Date(), Date.class);
		argumentMap.put("timeStamp", currentTimeStamp);
		argumentMap.put("version", AppUtils.getAppVersion());
		argumentMap.put("commandResponseList", pollResponseListener.getCommandResponses(buid));
		argumentMap.put("buid", buid);
		argumentMap.put("realTimeData", appStateManager.getRealTimeTrackingData());
		argumentMap.put("imei", appStateManager.getImei());
		argumentMap.put("trip_guid", tripDisplayManager.getCurrentTripGUIDVC());
		argumentMap.put("virtual", "true");
		// HashMap.put replaces the earlier "imei" entry, so the first-slot IMEI is the value that
		// is sent.
		argumentMap.put("imei", AppUtils.getFirstSlotImeiNumber(applicationContext));
		argumentMap.put("cabGuid", getCabGuid(buid));
		argumentMap.put("cabRegistration", getCabRegNo(buid));
		argumentMap.put("driverId", appStateManager.getDriverId(buid));

		return argumentMap;
	}

	/**
	 * Wraps one poll packet in a list and lets dataCreator build the container for requestId.
	 */
	public DataContainer getDataContainer(int requestId, String buid) {
		ArrayList<ADataPacket> list = new ArrayList<ADataPacket>();
		ADataPacket pollRequest = createPollRequest(requestId, buid);
		list.add(pollRequest);
		return dataCreator.getRequestContainer(list, requestId);
	}

	/**
	 * Carries the buid in obj as a JsonObject and the packet as a Parcelable under
	 * "webDataPacket". Nothing is sent here.
	 */
	protected Message getDataStorageMessage(ADataPacket request, String buid) {
		Message freshDataMessage = Message.obtain();
		freshDataMessage.what = 1161;
		freshDataMessage.arg1 = 1;
		JsonObject payload = new JsonObject();
		payload.addProperty("buid", buid);
		freshDataMessage.obj = payload;
		Bundle packet = new Bundle();
		packet.putParcelable("webDataPacket", request);
		freshDataMessage.setData(packet);
		return freshDataMessage;
	}

	public boolean getIsAlertModeOn() {
		return this.isAlertModeOn;
	}

	/**
	 * 1157 goes to the poll listener and 1605 dispatches the raw WebResponse. Any other action
	 * dispatches a JsonObject holding the body text and the buid. If getData throws, the error is
	 * logged and nothing is dispatched.
	 */
	protected void handleResponse(int action, WebResponse response, int requestId, String buid) {
		switch (action) {
			case 1157:
				logger.i("Received server poll response");
				pollResponseListener.processPollResponse(response, requestId, buid);
				break;
			case 1605:
				mainHandler.dispatch(action, response);
				break;
			default:
				try {
					String body = response.getData();
					JsonObject payload = new JsonObject();
					payload.addProperty("response", body);
					payload.addProperty("buid", buid);
					mainHandler.dispatch(action, payload);
				} catch (DataFormatException e) {
					logger.e(e);
				} catch (IOException e) {
					logger.e(e);
				}
				break;
		}

	}

	/**
	 * Injects the fields, builds the data creator with a SharedPrefsManager that has no buid,
	 * creates a new listener, and resets lastPollTime to -1 and the alert flag.
	 */
	public void init() throws Exception {
		MyApplication.getComponent().inject(this);
		dataCreator = new CompositeDataCreator(new SharedPrefsManager());

		pollResponseListener = new ResponseListener();

		lastPollTime = -1;
		isAlertModeOn = false;

	}

	/**
	 * A false result skips all processing. Otherwise the request queue is handled first, then the
	 * extra payloads, both through sendResponse.
	 */
	public void onDataReceived(DataContainer response, int requestId, String buid) {
		if (response.getResult()) {
			ArrayList<ADataPacket> repliedRequests = response.getRequestQueue();

			sendResponse(repliedRequests, requestId, buid);

			ArrayList<ADataPacket> repliedExtraPayLoads = response.getExtraPayLoads();
			sendResponse(repliedExtraPayLoads, requestId, buid);
		}
	}

	/**
	 * Every enqueue method that returns a UUID sends its storage message through here.
	 */
	protected void saveDataPacket(Message freshDataMessage) {
		dataHandler.sendMessage(freshDataMessage);
	}

	public void setIsAlertModeOn(boolean isAlertModeOn) {
		this.isAlertModeOn = isAlertModeOn;
	}

	/**
	 * Uses the current app buid for preferences and the message, but unlike enqueueData it does
	 * not add a "buid" key to the arguments.
	 */
	public String specialEnqueueData(int action, HashMap<String, String> argumentMap, int requestId) {

		SharedPrefsManager manager = new SharedPrefsManager(appStateManager.getBuid());
		argumentMap.put("version", AppUtils.getAppVersion());
		argumentMap.put("deviceUUID", manager.getString(SharedPrefsManager.Key.DEVICE_UUID));
		argumentMap.put("imei", appStateManager.getImei());
		argumentMap.put("virtual", "true");

		ADataPacket request = new ADataPacket(requestId, action, argumentMap);
		saveDataPacket(getDataStorageMessage(request, appStateManager.getBuid()));
		return request.getUuid();
	}

	/**
	 * Only clears flags, writes health records, and for 1044 turns the override on; it sends
	 * nothing to dataHandler. Example: after 1004 and 1022 have both arrived, 1005 clears the
	 * power flag, but the temperature flag is still true, so "not started" is logged. Unknown
	 * actions do nothing.
	 */
	public void startCommunication(int requestAction, int requestId) {

		String buid = appStateManager.getBuid();

		switch (requestAction) {

			case 1005:
				isPowerDisconnectedForLongTime = false;
				if (isTempVeryHigh) {
					healthMonitor.recordHealth("Power connected: Polling not started due to upper temp ceiling ", 4, requestId, buid);
				} else {
					healthMonitor.recordHealth("Power connected: Polling started", 4, requestId, buid);

				}
				break;

			case 1023:
				isTempVeryHigh = false;
				if (isPowerDisconnectedForLongTime) {
					healthMonitor.recordHealth("TEMP undercontrol: Polling not started due to PDTO state", 4, requestId, buid);
				} else {
					healthMonitor.recordHealth("TEMP undercontrol: Polling started", 4, requestId, buid);

				}
				break;
			case 1006:
				isPowerDisconnectedForLongTime = false;
				if (isTempVeryHigh) {
					healthMonitor.recordHealth("Sleep mode comm. start: Polling not started due to upper temp ceiling", 4, requestId,
							buid);
				} else {
					healthMonitor.recordHealth("Sleep mode comm. start: Polling started", 4, requestId, buid);
				}
				break;

			// 1035 and 1036 only log and leave both flags unchanged.
			case 1035:
				healthMonitor.recordHealth("Starting gprs on application start", 4, requestId, buid);
				break;

			case 1036:
				healthMonitor.recordHealth("Starting gprs for provisioning", 4, requestId, buid);
				break;

			// With the override on, later stopDataSending calls keep the 1152 messages queued.
			case 1044:
				healthMonitor.recordHealth("Communication override has been enabled now.", 4, requestId, buid);
				appStateManager.setCommunicationAlertModeOn(true);

				if (isPowerDisconnectedForLongTime || isTempVeryHigh) {
					healthMonitor.recordHealth("Starting communication which was previously stopped", 4, requestId, buid);
				} else {
					healthMonitor.recordHealth("Communication already started. Not stopping", 4, requestId, buid);
				}

				break;
		}

	}

	/**
	 * 1004 and 1022 each set their own flag and, if the other flag is already set, only log;
	 * otherwise stopDataSending applies the override check. 1007 and 1034 remove 1152 messages
	 * directly, bypassing that check. Example: with the override on and the power flag false, 1022
	 * keeps the messages queued; a later 1043 turns the override off, sees the temperature flag,
	 * and removes them.
	 */
	public void stopCommunication(int requestAction, int requestId) {

		String buid = appStateManager.getBuid();

		switch (requestAction) {

			case 1004:
				isPowerDisconnectedForLongTime = true;
				if (isTempVeryHigh) {
					healthMonitor.recordHealth("PDTO: Polling already stopped due to high temp", 4, requestId, buid);
				} else {
					stopDataSending("PDTO: Polling stopped", requestId);
				}
				break;

			case 1022:
				isTempVeryHigh = true;
				if (isPowerDisconnectedForLongTime) {
					healthMonitor.recordHealth("Upper temp ceiling: Polling already stopped due to PDTO", 4, requestId, buid);
				} else {
					stopDataSending("Upper temp ceiling: Polling stopped", requestId);
				}
				break;

			case 1007:
				isPowerDisconnectedForLongTime = true;
				if (isTempVeryHigh) {
					healthMonitor.recordHealth("Sleep mode comm. over: Polling already stopped due to high temp", 4, requestId, buid);
				} else {
					healthMonitor.recordHealth("Sleep mode comm. over: Polling stopped", 4, requestId, buid);
					dataHandler.removeMessages(1152);
				}
				break;

			// The override is cleared before the flags are checked, and messages are removed only
			// when either flag is set.
			case 1043:
				healthMonitor.recordHealth("Communication override has been disabled now.", 4, requestId, buid);
				appStateManager.setCommunicationAlertModeOn(false);

				if (isPowerDisconnectedForLongTime) {
					healthMonitor.recordHealth("PDTO had happened. Hence stopping the communication", 4, requestId, buid);
					dataHandler.removeMessages(1152);
				} else if (isTempVeryHigh) {
					healthMonitor.recordHealth("Temperature is very high. Hence stopping the communication", 4, requestId, buid);
					dataHandler.removeMessages(1152);

				}

				break;

			case 1034:
				healthMonitor.recordHealth("Stopping GPRS when provisioning is over", 4, requestId, buid);
				dataHandler.removeMessages(1152);
				break;
		}

	}

	/**
	 * Same as the other specialEnqueueData, except the packet also carries a data type.
	 */
	public String specialEnqueueData(int messagewhat, HashMap<String, String> argumentMap, int requestId, ADataPacket.DATA_TYPES type) {
		SharedPrefsManager manager = new SharedPrefsManager(appStateManager.getBuid());
		argumentMap.put("version", AppUtils.getAppVersion());
		argumentMap.put("deviceUUID", manager.getString(SharedPrefsManager.Key.DEVICE_UUID));
		argumentMap.put("imei", appStateManager.getImei());
		argumentMap.put("virtual", "true");

		ADataPacket request = new ADataPacket(requestId, messagewhat, argumentMap, type);
		saveDataPacket(getDataStorageMessage(request, appStateManager.getBuid()));
		return request.getUuid();
	}

	/**
	 * Same field filling as the first enqueueData, but with a different parameter order and an
	 * added data type.
	 */
	public String enqueueData(int whatValue, String buid, HashMap<String, String> argumentMap, int requestId, ADataPacket.DATA_TYPES types) {
		SharedPrefsManager manager = new SharedPrefsManager(buid);
		argumentMap.put("version", AppUtils.getAppVersion());
		argumentMap.put("deviceUUID", manager.getString(SharedPrefsManager.Key.DEVICE_UUID));
		argumentMap.put("buid", buid);
		argumentMap.put("imei", appStateManager.getImei());
		argumentMap.put("virtual", "true");

		ADataPacket request = new ADataPacket(requestId, whatValue, argumentMap, types);
		saveDataPacket(getDataStorageMessage(request, buid));
		return request.getUuid();
	}

	/**
	 * Fixed at 30,000 ms whatever requestId is passed.
	 */
	protected long getLoopInterval(int requestId) {
		return 30 * 1000;
	}

}
