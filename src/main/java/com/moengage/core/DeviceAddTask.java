/*
 * Builds and sends the device registration POST to v2/sdk/device/{appId}. execute assembles the
 * body from device hardware details, a meta block and query parameters, then tags the request with
 * a hash-based request id; the result is enabled only on HTTP 200. While building query parameters
 * it records in a Bundle which push tokens were included, and that Bundle becomes the result
 * payload so the caller can tell which tokens reached the server.
 */
package com.moengage.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import com.moengage.core.dispatch.BaseTask;
import com.moengage.core.dispatch.TaskResult;
import com.moengage.core.request.NetworkClient;
import com.moengage.core.request.NetworkRequestBuilder;
import com.moengage.core.request.Response;
import com.moengage.core.utils.JsonBuilder;
import com.moengage.core.utils.QueryParamsBuilder;

public class DeviceAddTask extends BaseTask {
	private JSONObject devicePrefs;
	private CorePreferences prefs;
	/**
	 * Filled by buildQueryParams with is_fcm_token_present and is_gcm_token_present, the latter
	 * for the Mi token; a key stays absent when its token was not sent.
	 */
	private Bundle tokenFlags;
	/**
	 * Set by buildMeta and read by buildRequestId, so the request id can only be built after the
	 * body.
	 */
	private String requestTime;
	private String bid;

	DeviceAddTask(Context context, JSONObject devicePrefs) {
		super(context);
		this.prefs = CorePreferences.getInstance(this.context);
		this.tokenFlags = new Bundle();
		this.devicePrefs = devicePrefs;
	}

	private JSONObject buildBody() throws JSONException {
		JsonBuilder jsonBuilder = buildDeviceInfo();
		jsonBuilder.put("meta", buildMeta());
		jsonBuilder.put("query_params", buildQueryParams());
		return jsonBuilder.build();
	}

	private JsonBuilder buildDeviceInfo() throws JSONException {
		JsonBuilder builder = new JsonBuilder();
		// With either switch off no hardware fields are added, and the body carries only meta and
		// query_params.
		if (!prefs.isDeviceInfoDisabled() && !prefs.isDataTrackingDisabled()) {
			builder.put("OS_VERSION", Build.VERSION.RELEASE);
			builder.put("OS_API_LEVEL", Build.VERSION.SDK_INT);
			builder.put("DEVICE", Build.DEVICE);
			builder.put("MODEL", Build.MODEL);
			builder.put("PRODUCT", Build.PRODUCT);
			builder.put("MANUFACTURER", Build.MANUFACTURER);
			String deviceId = CoreUtils.getDeviceId(context);
			if (!TextUtils.isEmpty(deviceId))
				builder.put("DEVICE_ID", deviceId);
			String carrier = CoreUtils.getCarrierName(context);
			if (!TextUtils.isEmpty(carrier))
				builder.put("CARRIER", carrier);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (wm != null) {
				wm.getDefaultDisplay().getMetrics(displayMetrics);
				builder.put("DENSITYDPI", displayMetrics.densityDpi);
				builder.put("WIDTH", displayMetrics.widthPixels);
				builder.put("HEIGHT", displayMetrics.heightPixels);
			}

			// Reads the advertising id live here, while buildQueryParams prefers the cached value
			// in preferences.
			if (!prefs.isAdvertisingIdDisabled()) {
				AdvertisingInfo.AdvertisingIdInfo advertisingIdInfo = CoreUtils.getAdvertisingIdInfo(context);
				if (advertisingIdInfo != null) {
					builder.put("MOE_GAID", advertisingIdInfo.getAdvertisingId());
					builder.put("MOE_ISLAT", advertisingIdInfo.isLimitedAdTracking());
				}
			}
		}
		return builder;
	}

	private JSONObject buildQueryParams() throws JSONException {
		JsonBuilder builder = QueryParamsBuilder.getDefaultParams(context);
		builder.put("device_tz", TimeZone.getDefault().getID());
		String fcmToken = prefs.getPushToken();
		// Tokens are skipped while push is disabled, leaving the matching flag unset.
		if (!TextUtils.isEmpty(fcmToken) && !prefs.isPushDisabled()) {
			builder.put("push_id", fcmToken);
			tokenFlags.putBoolean("is_fcm_token_present", true);
		}
		String miToken = prefs.getMiPushToken();
		if (!TextUtils.isEmpty(miToken) && !prefs.isPushDisabled()) {
			builder.put("mi_push_id", miToken);
			tokenFlags.putBoolean("is_gcm_token_present", true);
		}
		if(!prefs.isDataTrackingDisabled()) {
			String androidId = CoreUtils.getDeviceId(context);
			if (!TextUtils.isEmpty(androidId))
				builder.put("android_id", androidId);
			if (!prefs.isAdvertisingIdDisabled()) {
				String gaid = prefs.getGaid();
				// Fetches the advertising id only when none is cached, and stores it so later
				// requests reuse it.
				if (TextUtils.isEmpty(gaid)) {
					AdvertisingInfo.AdvertisingIdInfo advertisingIdInfo = CoreUtils.getAdvertisingIdInfo(context);
					if (advertisingIdInfo != null) {
						gaid = advertisingIdInfo.getAdvertisingId();
						prefs.setGaid(gaid);
					}
				}
				if (!TextUtils.isEmpty(gaid))
					builder.put("moe_gaid", gaid);
			}
			builder.put("os_ver", String.valueOf(Build.VERSION.SDK_INT));
			builder.put("model", Build.MODEL);
			builder.put("app_version_name", prefs.getAppVersionName());
			String network = CoreUtils.getNetworkType(context);
			if (!TextUtils.isEmpty(network))
				builder.put("networkType", network);
		}
		return builder.build();
	}

	// Request id is a hash of batch id, request time and device id
	private String buildRequestId() {
		return CoreUtils.generateHash(bid + requestTime + prefs.getDeviceId());
	}

	private JSONObject buildMeta() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		bid = CoreUtils.getBid();
		requestTime = CoreUtils.getRequestTime();
		jsonObject.put("bid", bid).put("request_time", requestTime).put("dev_pref", devicePrefs);
		return jsonObject;
	}

	@Override
	public TaskResult execute() {
		Logger.verbose("DeviceAddTask execution started");
		try {
			String appId = CoreUtils.getAppId(context);
			if (TextUtils.isEmpty(appId)) {
				Logger.error("DeviceAddTask execute: Cannot make device add call, app id not present.");
				// Returns before the payload is set, so this result carries no token flags.
				result.setEnabled(false);
				return result;
			}
			// appendPath encodes the app id as one path segment, while the fixed prefix is
			// appended already encoded.
			Uri.Builder uriBuilder = QueryParamsBuilder.getBaseUriBuilder().appendEncodedPath("v2/sdk/device").appendPath(appId);
			NetworkRequestBuilder requestBuilder = QueryParamsBuilder.createRequest(uriBuilder.build(), NetworkRequestBuilder.HttpMethod.POST, appId);
			// Body before header: buildMeta inside buildBody sets bid and requestTime, which
			// buildRequestId hashes; reversing the calls would hash unset fields.
			requestBuilder.setBody(buildBody());
			requestBuilder.addHeader("MOE-REQUEST-ID", buildRequestId());
			Response response = new NetworkClient(requestBuilder.build()).execute();
			// Only HTTP 200 sets enabled; other codes, a null response or an exception leave it
			// untouched.
			if (response != null && response.responseCode == 200) {
				result.setEnabled(true);
			}
		} catch (Exception e) {
			Logger.errorReport("DeviceAddTask execute() : ", e);
		}
		Logger.verbose("DeviceAddTask execution completed");
		// Attached even after a failed call or an exception, holding whatever flags were recorded
		// before that point.
		result.setPayload(tokenFlags);
		return result;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public String getTag() {
		return "DEVICE_ADD";
	}
}
