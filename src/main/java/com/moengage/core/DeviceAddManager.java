/*
 * Serialises device registration so only one DeviceAddTask is in flight at a time. Every register
 * method routes to initiateDeviceAdd, which sets the in-progress flag and enqueues the task, while
 * requests arriving during a call only raise a pending flag. processTaskResult clears the
 * in-progress flag, records the outcome in CorePreferences and, after a successful result, replays
 * pending token and GDPR requests.
 */
package com.moengage.core;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import com.moengage.core.dispatch.TaskResult;
import com.moengage.core.dispatch.TaskDispatcher;
import com.moengage.core.utils.JsonBuilder;

public class DeviceAddManager {

	/**
	 * Cleared only in processTaskResult; while it is true, initiateDeviceAdd enqueues nothing.
	 */
	private boolean deviceAddInProgress = false;
	private boolean fcmTokenPending = false;
	private boolean miTokenPending = false;
	private boolean gdprOptOutPending = false;

	private JSONObject buildPreferencesJson(Context context) {
		JsonBuilder jsonBuilder = new JsonBuilder();
		CorePreferences preferences = CorePreferences.getInstance(context);
		try {
			jsonBuilder.put("push_p", !preferences.isPushDisabled());
			jsonBuilder.put("in_app_p", !preferences.isInAppDisabled());
			jsonBuilder.put("e_t_p", !preferences.isDataTrackingDisabled());
		} catch (Exception e) {
			Logger.error("DeviceAddManager getPreferencesJson() : Exception: ", e);
		}
		return jsonBuilder.build();
	}

	private void initiateDeviceAdd(Context context) {
		// When sending is disabled the in-progress flag stays false, so later calls try again
		// instead of waiting on a task that was never queued.
		if (!CoreInstance.getInstance().getRemoteConfig().isSendEnabled()) {
			Logger.error("DeviceAddManager initiateDeviceAdd() : App is disabled. Will not make device add call.");
			return;
		}
		if (!deviceAddInProgress) {
			deviceAddInProgress = true;
			// Reset to false before the request; processTaskResult stores the real outcome once
			// the task reports back.
			CorePreferences.getInstance(context).setDeviceAddStatus(false);
			TaskDispatcher.getInstance().enqueue(new DeviceAddTask(context, buildPreferencesJson(context)));
		} else {
			Logger.verbose("DeviceAddManager initiateDeviceAdd() : Device Add is already in progress cannot schedule another one");
		}
	}

	void registerDevice(Context context) {
		if (deviceAddInProgress)
			Logger.verbose("DeviceAddManager registerDevice() : Device add is already in progress, will not make another call.");
		else
			initiateDeviceAdd(context);
	}

	public void registerFcmToken(Context context) {
		if (deviceAddInProgress) {
			Logger.verbose("DeviceAddManager registerFcmToken() : Device add in progress will send FCM token to server after current request completes.");
			fcmTokenPending = true;
		} else {
			Logger.verbose("DeviceAddManager registerFcmToken() : Initiating request for sending FCM token to server.");
			initiateDeviceAdd(context);
		}
	}

	public void registerGdprOptOut(Context context) {
		if (deviceAddInProgress) {
			Logger.verbose("DeviceAddManager registerGdprOptOut() : Device Add is in progress, will send gdpr opt-out after current request completes.");
			gdprOptOutPending = true;
		} else {
			Logger.verbose("DeviceAddManager registerGdprOptOut() : Initiating request to send GDPR opt out.");
			initiateDeviceAdd(context);
		}
	}

	public void registerMiToken(Context context) {
		// Clears the stored Mi token flag up front; processTaskResult sets it again from the flags
		// of the next successful request.
		CorePreferences.getInstance(context).setMiTokenPresent(false);
		if (deviceAddInProgress) {
			Logger.verbose("DeviceAddManager registerMiToken() : Device add in progress will send Mi Push token to server after current request completes.");
			miTokenPending = true;
		} else {
			Logger.verbose("DeviceAddManager registerMiToken() : Initiating request for sending Mi Push token to server");
			initiateDeviceAdd(context);
		}
	}

	void retryDeviceRegistrationIfRequired(Context context) {
		if (!CorePreferences.getInstance(context).isDeviceRegistered()) {
			Logger.verbose("DeviceAddManager retryDeviceRegistrationIfRequired() : Device not registered yet. Will try to register device.");
			initiateDeviceAdd(context);
		}
	}

	void processTaskResult(Context context, TaskResult taskResult) {
		try {
			deviceAddInProgress = false;
			Logger.verbose("DeviceAddManager processTaskResult() : Device Add completed, processing response.");
			// A null result leaves the stored device add status at the false value written when
			// the task was enqueued.
			if (taskResult == null)
				return;
			CorePreferences pref = CorePreferences.getInstance(context);
			pref.setDeviceAddStatus(taskResult.isEnabled());

			// On failure the pending flags are kept, so they are replayed only after a later
			// successful device add.
			if (!taskResult.isEnabled()) {
				Logger.verbose("DeviceAddManager processTaskResult() : Device add failed recently");
				return;
			}

			Bundle bundle = (Bundle) taskResult.getPayload();
			if (bundle == null)
				return;
			boolean isMiTokenPresent = bundle.getBoolean("is_gcm_token_present", false);
			boolean isFcmTokenPresent = bundle.getBoolean("is_fcm_token_present", false);

			// A token carried in the request just sent needs no replay; the task sets these flags
			// only for tokens it included.
			if (isFcmTokenPresent) {
				fcmTokenPending = false;
			}

			if (isMiTokenPresent) {
				miTokenPending = false;
			}

			pref.setFcmTokenPresent(isFcmTokenPresent);
			pref.setMiTokenPresent(isMiTokenPresent);

			// Re-send requests that arrived while the previous device add was running
			if (miTokenPending) {
				miTokenPending = false;
				// When sending is enabled the first replay sets the in-progress flag again, so
				// each later register call here only re-raises its pending flag; with Mi and FCM
				// both pending, one request goes out and FCM waits for the following result.
				registerMiToken(context);
			}

			if (fcmTokenPending) {
				fcmTokenPending = false;
				registerFcmToken(context);
			}

			if (gdprOptOutPending) {
				gdprOptOutPending = false;
				registerGdprOptOut(context);
			}
		} catch (Exception e) {
			Logger.error("DeviceAddManager processTaskResult() : Exception ", e);
		}
	}
}
