/*
 * Captures the device and app identity that prefixes an SDK log. The public constructor gathers it
 * from Build, the secure ANDROID_ID setting, the package manager and GallevoSharedPreferences.
 * writeTo stores it as a single JSON line, and fromJson reads such a line back. withIdentity fills
 * in the application and user identity later if the SDK was not yet set up internally when the
 * header was made. toUploadJson expands the header with caller-supplied timestamps, level and
 * uploader for sending.
 */
package com.gallevo.sdk.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.gallevo.sdk.detection.MessageBuilder;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.Logger;

import java.io.IOException;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device and app identity header for SDK logs.
 */

public class LogHeader {

    private final String buildVersion;
    private final String deviceVersion;
    private final String deviceType;
    private final String installationId;
    private final String packageName;
    private final String userId;
    /**
     * applicationId and userId stay null unless GallevoSharedPreferences reports the SDK as set up
     * internally; withIdentity can supply them afterwards.
     */
    private final String applicationId;
    private final String appVersion;
    /**
     * Read straight from the preferences, unlike userId, which comes from the stored
     * configuration's driver id.
     */
    private final String driverId;

    /**
     * Maps each header value to its JSON key. UPLOADED_BY, LEVEL, both timestamps and LOG_VERSION
     * are not stored in the object; only toUploadJson writes them.
     */
    private enum HeaderField {
        BUILD_VERSION("build_version"),
        DEVICE_VERSION("device_version"),
        DEVICE_TYPE("device_type"),
        INSTALLATION_ID("installation_id"),
        PACKAGE_NAME("package_name"),
        APPLICATION_ID("application_id"),
        UPLOADED_BY("uploaded_by"),
        DRIVER_ID("driver_id"),
        LEVEL("level"),
        /**
         * The start time is written under the plain key "timestamp".
         */
        FILE_START_TIMESTAMP("timestamp"),
        FILE_END_TIMESTAMP("timestamp_end"),
        APP_VERSION("app_version"),
        LOG_VERSION("log_version"),
        USER_ID("user_id");

        private final String key;
        HeaderField(String key) {
            this.key = key;
        }
        public String getKey() {
            return key;
        }
    }

    /**
     * Copies every field from the given header except applicationId and userId, which are
     * replaced; withIdentity uses this.
     */
    private LogHeader(LogHeader header, String applicationId, String userId) {
        buildVersion = header.buildVersion;
        deviceVersion = header.deviceVersion;
        deviceType = header.deviceType;
        installationId = header.installationId;
        packageName = header.packageName;
        appVersion = header.appVersion;
        this.applicationId = applicationId;
        this.userId = userId;
        driverId = header.driverId;
    }

    public LogHeader(Context context) {
        this.buildVersion = "android-6.1.2";

        this.deviceVersion = Integer.toString(Build.VERSION.SDK_INT);
        // A manufacturer "Acme" with model "X1" gives "Acme-X1".
        this.deviceType = Build.MANUFACTURER + "-" + Build.MODEL;
        this.installationId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        this.packageName = context.getPackageName();

        GallevoSharedPreferences gallevoPrefs =
                GallevoSharedPreferences.getInstance(context);
        // Both identity fields are taken together from the preferences, so they are either both
        // looked up or both null.
        if (gallevoPrefs.isSdkSetupInternally()) {
            this.applicationId = gallevoPrefs.getSdkVersion();
            this.userId = gallevoPrefs.getConfiguration().getDriverId();
        } else {
            this.applicationId = null;
            this.userId = null;
        }

        String appVersion;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            // versionName "2.3" with versionCode 45 gives "2.3_45".
            appVersion = packageInfo.versionName + "_" + String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version becomes an empty string rather than null.
            appVersion = "";
        }
        this.appVersion = appVersion;
        this.driverId = gallevoPrefs.getDriverId();
    }

    /**
     * The five device fields use getString, so a missing key throws JSONException. The other four
     * use optString, which yields "" for a missing key. Because writeTo omits null fields, this
     * turns them back into null.
     */
    private LogHeader(JSONObject json) throws JSONException {
        buildVersion = json.getString(HeaderField.BUILD_VERSION.getKey());
        deviceVersion = json.getString(HeaderField.DEVICE_VERSION.getKey());
        deviceType = json.getString(HeaderField.DEVICE_TYPE.getKey());
        installationId = json.getString(HeaderField.INSTALLATION_ID.getKey());
        packageName = json.getString(HeaderField.PACKAGE_NAME.getKey());
        // Unlike the three fields below, appVersion is not passed through emptyToNull, so an
        // absent key leaves "".
        appVersion = json.optString(HeaderField.APP_VERSION.getKey());

        applicationId = emptyToNull(json.optString(HeaderField.APPLICATION_ID.getKey()));
        userId = emptyToNull(json.optString(HeaderField.USER_ID.getKey()));
        driverId = emptyToNull(json.optString(HeaderField.DRIVER_ID.getKey()));
    }

    private String emptyToNull(String str) {
        return str.isEmpty() ? null : str;
    }

    /**
     * An empty string returns null instead of throwing. Malformed JSON or a missing required key
     * throws JSONException, and a null argument throws NullPointerException.
     */
    public static LogHeader fromJson(String json) throws JSONException {
        if (json.length() > 0) {
            return new LogHeader(new JSONObject(json));
        }
        return null;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // An exact class comparison, so an instance of any subclass never equals a LogHeader.
        if (object == null || LogHeader.class != object.getClass()) return false;

        LogHeader that = (LogHeader) object;

        // The five device fields are compared directly; the remaining four are compared
        // null-safely, so two nulls count as equal.
        if (!buildVersion.equals(that.buildVersion)) return false;
        if (!deviceVersion.equals(that.deviceVersion)) return false;
        if (!deviceType.equals(that.deviceType)) return false;
        if (!installationId.equals(that.installationId)) return false;
        if (!packageName.equals(that.packageName)) return false;
        if (applicationId != null ? !applicationId.equals(that.applicationId) : that.applicationId != null)
            return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null)
            return false;
        if (appVersion != null ? !appVersion.equals(that.appVersion) : that.appVersion != null)
            return false;
        return driverId != null ? driverId.equals(that.driverId) : that.driverId == null;

    }

    /**
     * Returns a new header only when the given one has no applicationId and the SDK is now set up
     * internally. Otherwise it returns the same instance unchanged. userId is replaced together
     * with applicationId, even if it was already set.
     */
    public static LogHeader withIdentity(Context context, LogHeader header) {
        if (header.applicationId == null) {
            GallevoSharedPreferences gallevoPrefs =
                    GallevoSharedPreferences.getInstance(context);
            if (gallevoPrefs.isSdkSetupInternally()) {
                String applicationId = gallevoPrefs.getSdkVersion();
                String userId = gallevoPrefs.getConfiguration().getDriverId();
                return new LogHeader(header, applicationId, userId);
            }

        }
        return header;
    }

    /**
     * org.json drops a key whose value is a Java null, so null identity fields are simply absent
     * from the line. If building the JSON fails, the error is logged and reported and nothing is
     * written.
     */
    public void writeTo(Writer writer) throws IOException {
        JSONObject json = new JSONObject();

        try {
            json.put(HeaderField.BUILD_VERSION.getKey(), this.buildVersion);
            json.put(HeaderField.DEVICE_VERSION.getKey(), this.deviceVersion);
            json.put(HeaderField.DEVICE_TYPE.getKey(), this.deviceType);
            json.put(HeaderField.INSTALLATION_ID.getKey(), this.installationId);
            json.put(HeaderField.PACKAGE_NAME.getKey(), this.packageName);
            json.put(HeaderField.APPLICATION_ID.getKey(), this.applicationId);
            json.put(HeaderField.USER_ID.getKey(), this.userId);
            json.put(HeaderField.DRIVER_ID.getKey(), this.driverId);
            json.put(HeaderField.APP_VERSION.getKey(), this.appVersion);
        } catch (JSONException ex) {
            String message = MessageBuilder.appendExceptionMessage(ex, MessageBuilder.newStringBuilder(
                    "Exception occurred when trying to convert SdkLog to JSON: "));
            Logger.log("LogHeader", "getJson", message);
            ErrorReporter.report(ex);
            json = null;
        }
        if (json != null) {
            // To make sure that the string doesn't span multiple lines, replace any newline
            // characters with spaces
            String jsonStr = json.toString().replace('\n', ' ');

            writer.write(jsonStr);
            // Ends the record so the header occupies exactly one line, the same layout
            // SdkLogEntry.writeTo uses for entries.
            writer.write('\n');

            int numBytes = jsonStr.getBytes().length;
        }
    }

    /**
     * Unlike writeTo, null fields are written as JSONObject.NULL so every key is present with an
     * explicit null. Returns null if any put throws.
     */
    public JSONObject toUploadJson(String uploadedBy, int logLevel, long timestamp, long timestampEnd) {
        final JSONObject json = new JSONObject();

        try {
            json.put(HeaderField.BUILD_VERSION.getKey(), this.buildVersion);
            json.put(HeaderField.DEVICE_VERSION.getKey(), this.deviceVersion);
            json.put(HeaderField.DEVICE_TYPE.getKey(), this.deviceType);
            json.put(HeaderField.INSTALLATION_ID.getKey(), this.installationId);
            json.put(HeaderField.PACKAGE_NAME.getKey(), this.packageName);
            if (applicationId == null) {
                json.put(HeaderField.APPLICATION_ID.getKey(), JSONObject.NULL);
            } else {
                json.put(HeaderField.APPLICATION_ID.getKey(), this.applicationId);
            }
            if (userId == null) {
                json.put(HeaderField.USER_ID.getKey(), JSONObject.NULL);
            } else {
                json.put(HeaderField.USER_ID.getKey(), this.userId);
            }
            if (appVersion == null) {
                json.put(HeaderField.APP_VERSION.getKey(), JSONObject.NULL);
            } else {
                json.put(HeaderField.APP_VERSION.getKey(), this.appVersion);
            }
            if (driverId == null) {
                json.put(HeaderField.DRIVER_ID.getKey(), JSONObject.NULL);
            } else {
                json.put(HeaderField.DRIVER_ID.getKey(), this.driverId);
            }
            json.put(HeaderField.FILE_START_TIMESTAMP.getKey(), timestamp);
            json.put(HeaderField.FILE_END_TIMESTAMP.getKey(), timestampEnd);
            json.put(HeaderField.LEVEL.getKey(), logLevel);
            json.put(HeaderField.UPLOADED_BY.getKey(), uploadedBy);
            // The log format version is fixed at 1 for every upload header.
            json.put(HeaderField.LOG_VERSION.getKey(), 1);
        } catch (JSONException ex) {
            String message = MessageBuilder.appendExceptionMessage(ex, MessageBuilder.newStringBuilder(
                    "Exception occurred when trying to convert localStorageHeader to UploadHeader: "));
            Logger.error("LogHeader", "getUploadJson", message);
            ErrorReporter.report(ex);
            return null;
        }
        return json;
    }
}
