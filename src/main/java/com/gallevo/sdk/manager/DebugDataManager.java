/*
 * Builds debug records as pairs of JSON objects and saves them into a DebugDataStore: free-form
 * data, single trip values, setup diagnostics and accident callback delays. Every record except
 * saveData's gets an info object from createBaseJson, with driver, application, build, device and
 * timezone fields taken from the shared preferences. saveDiagnostic keeps the last saved
 * diagnostic in memory, loading it from the store on first use, so it can skip an unchanged
 * diagnostic within a day.
 */
package com.gallevo.sdk.manager;

import android.os.Build;

import com.gallevo.sdk.ErrorBatch;
import com.gallevo.sdk.ErrorEvent;
import com.gallevo.sdk.ErrorReport;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.detection.CallbackDelayType;
import com.gallevo.sdk.detection.ConfigKeys;
import com.gallevo.sdk.detection.DebugDataStore;
import com.gallevo.sdk.detection.MessageBuilder;
import com.gallevo.sdk.detection.ResultStatus;
import com.gallevo.sdk.detection.SettingsKind;
import com.gallevo.sdk.detection.SetupIssue;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DeviceInfo;
import com.gallevo.sdk.utilities.Logger;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebugDataManager {
    private final DebugDataStore dataStore;
    private final GallevoSharedPreferences sdkSettings;

    /**
     * Cache of the latest diagnostic; null until the first saveDiagnostic, then replaced on each
     * save.
     */
    private DebugDataStore.DebugDataItem lastDiagnostic;

    public DebugDataManager(DebugDataStore dataStore, GallevoSharedPreferences sdkSettings) {
        this.dataStore = dataStore;
        this.sdkSettings = sdkSettings;
    }

    public void saveData(String type, JSONObject data, JSONObject metadata) {
        dataStore.save(new DebugDataStore.DebugDataItem(type, data, metadata));
    }

    /**
     * Records one key and value stamped with the current time as both start and end. If the JSON
     * put fails, nothing is saved.
     */
    public void saveTripValue(String key, long value) {
        long timestamp = Clock.now();
        JSONObject info = createBaseJson(sdkSettings, timestamp, timestamp);
        JSONObject data = new JSONObject();
        try {
            data.put(key, value);
        } catch (JSONException ignore) {
            return;
        }
        // The base info goes in the second slot and the value in the third, the slots saveData
        // names data and metadata.
        dataStore.save(new DebugDataStore.DebugDataItem("TripInternalData", info, data));
    }

    public void saveDiagnostic(ErrorBatch errorBatch) {
        if (dataStore == null) {
            return;
        }
        long timestamp = Clock.now();
        // Loaded only once. If the store has none, the check below treats the next diagnostic as
        // new.
        if (lastDiagnostic == null) {
            lastDiagnostic = dataStore.getLatestDiagnosticItem();
        }
        JSONObject data = new JSONObject();
        JSONArray errors = new JSONArray();
        JSONArray warnings = new JSONArray();
        // Each error adds one issue value, so repeated errors repeat in the array. Ordinals 3 and
        // 6 both give LocationSettings, and ordinals above 8 are dropped.
        for (ErrorEvent error : errorBatch.errors) {
            // Mapped by the ordinal of the error type
            switch (error.type.ordinal()) {
                case 0:
                    errors.put(SetupIssue.PowerSaverMode.getValue());
                    break;
                case 1:
                    errors.put(SetupIssue.BackgroundRestriction.getValue());
                    break;
                case 2:
                    errors.put(SetupIssue.LocationPermission.getValue());
                    break;
                case 3:
                    errors.put(SetupIssue.LocationSettings.getValue());
                    break;
                case 4:
                    errors.put(SetupIssue.WifiScanning.getValue());
                    break;
                case 5:
                    errors.put(SetupIssue.PlayServicesConnectionError.getValue());
                    break;
                case 6:
                    errors.put(SetupIssue.LocationSettings.getValue());
                    break;
                case 7:
                    errors.put(SetupIssue.ActivityRecognitionPermission.getValue());
                    break;
                case 8:
                    errors.put(SetupIssue.OverlayPermission.getValue());
                    break;
                default:
                    break;
            }
        }
        for (ErrorReport report : errorBatch.reports) {
            // Only reports whose error type has ordinal 0 count, and each one adds a
            // PowerSaverMode warning.
            if (report.errorType.ordinal() != 0) {
                continue;
            }
            warnings.put(SetupIssue.PowerSaverMode.getValue());
        }
        try {
            data.put("errors", errors);
            data.put("warnings", warnings);
        } catch (JSONException ignore) {
        }

        // The save is skipped only when a cached diagnostic exists, is under a day old (86400000
        // ms), and its stored value equals this data's JSON text. For example, with equal text
        // cached at time 0, a call at 86399999 is skipped and one at 86400000 saves.
        final boolean sameData = !(lastDiagnostic == null || timestamp - lastDiagnostic.getTimestamp() >= (86400 * 1000) ||
                !(lastDiagnostic.getValue().equals(data.toString())));
        if (sameData) {
            return;
        }
        SettingsKind kind = SettingsKind.GallevoSettings;
        JSONObject info = createBaseJson(sdkSettings, timestamp, timestamp);
        try {
            info.put("diagnosticType", kind.getValue());
        } catch (JSONException ignore) {
        }
        DebugDataStore.DebugDataItem item = new DebugDataStore.DebugDataItem("SdkDiagnostic", info, data);
        dataStore.save(item);
        // Caching the saved item lets later calls compare against it without reading the store.
        lastDiagnostic = item;
    }

    /**
     * Unknown results are not recorded. callbackTimestamp is stored as appCallbackTimestamp, and
     * appCallbackTimestamp as appCallbackReturnTimestamp.
     */
    public void saveAccidentCallbackDelay(long tripTimestamp,
                                          long timestamp,
                                          long callbackTimestamp,
                                          long appCallbackTimestamp,
                                          ResultStatus type) {
        if (type == ResultStatus.UNKNOWN) {
            return;
        }
        Logger.log(TAG, "saveAccidentCallbackDelay",
                "Saving collision debug data for : " + tripTimestamp + ", type:" + type.getValue());
        JSONObject info = createBaseJson(sdkSettings, timestamp, timestamp);
        JSONObject data = new JSONObject();
        try {
            info.put("subType",
                    ConfigKeys.KEYS.get(CallbackDelayType.CollisionCallbackDelay));
            info.put("tripTimestamp", tripTimestamp);
            data.put("callbackType", ResultStatus.companion.toDetectorName(type));
            data.put("eventTimestamp", timestamp);
            data.put("appCallbackTimestamp", callbackTimestamp);
            data.put("appCallbackReturnTimestamp", appCallbackTimestamp);
        } catch (JSONException e) {
            Logger.log(TAG, "saveAccidentCallbackDelay", e, MessageBuilder.appendJsonMessage(e, MessageBuilder.newStringBuilder("Error saving accident callback delay debug data: ")));
        }
        // The item is saved even after a JSON error, so it may hold only the fields put before the
        // failure.
        dataStore.save(new DebugDataStore.DebugDataItem(
                "SdkInstrumentation", info, data));
    }

    private static final String TAG = "DebugDataManager";

    /**
     * A JSONException stops the filling, so the returned object, never null, holds only the fields
     * put before the failure.
     */
    public static JSONObject createBaseJson(GallevoSharedPreferences settings,
                                                            long timestamp, long timestampEnd) {
        JSONObject data = new JSONObject();
        try {
            data.put("driverId", settings.getDriverId());
            data.put("applicationId", SdkUtils.parseSdkKeyFromConfig(
                    settings.getSdkConfig()).applicationId);
            data.put("timestamp", timestamp);
            data.put("timestampEnd", timestampEnd);
            data.put("buildNumber", "android-6.1.2");
            data.put("version", 1);
            data.put("deviceType", Build.MANUFACTURER + "-" + Build.MODEL);
            data.put("deviceVersion", DeviceInfo.osVersion);
            data.put("timezone", TimeZone.getDefault().getID());
        } catch (JSONException ignore) {
        }
        return data;
    }

}
