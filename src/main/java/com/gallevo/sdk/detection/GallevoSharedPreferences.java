/*
 * Stores the SDK's persistent state as strings in one private SharedPreferences file, through a
 * single process-wide instance. getInstance(Context) must run before any instance method, because
 * it binds the prefs field that every read and write uses. On that first bind it moves selected
 * keys out of the default preferences, then converts a JSON-encoded SdkConfig into Thrift binary
 * form kept as Base64. Most getters read a string through getPreference, parse it and cache it in
 * a nullable field. Setters update the field and the stored string together, so later reads skip
 * parsing. reset drops only the caches, while clearPreferences also wipes the file.
 */
package com.gallevo.sdk.detection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.microsoft.thrifty.ThriftException;
import com.gallevo.sdk.GallevoBroadcastReceiver;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.NotificationContainerProvider;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.services.WorkScheduler.JobType;
import com.gallevo.sdk.utilities.AuthStatus;
import com.gallevo.sdk.utilities.AuthenticateResponse;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.ManifestChecker;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import org.json.JSONException;

/**
 * Singleton wrapper in which each nullable field caches one preference, so null means not loaded
 * yet, or absent from storage.
 */
public class GallevoSharedPreferences {
    /**
     * Created eagerly, but it cannot read or write until getInstance assigns its prefs field.
     */
    private static final GallevoSharedPreferences instance = new GallevoSharedPreferences();
    /**
     * -1 marks the version as not loaded, so getConfigVersion consults storage again while it
     * holds -1.
     */
    private int configVersion = -1;
    /**
     * Uses -1 as its not-loaded marker instead of null, so a stored value of -1 is re-read from
     * storage on every call.
     */
    private long lastSdkMetricTimestamp = -1L;
    private String driverId;
    private SdkConfig sdkConfig;
    private Long lastAuthenticationSuccessTimestamp;
    private Long debugTimestamp;
    private Long feedbackTimestamp;
    private Long lastGeofenceAdditionTimestamp;
    private Class<? extends GallevoBroadcastReceiver> appIntentService;
    private Class<? extends NotificationContainerProvider> notificationProviderClass;
    private String sessionId;
    private String lastSavedDriverKey;
    private String trackingId;
    private ReportingPeriod insurancePeriod;
    private Boolean isSdkSetupInternally;
    private Boolean isSdkSetupExternally;
    private Boolean appIntentServiceUsable;
    private Boolean notificationReady;
    private Boolean locationPermissionGranted;
    private Boolean partialTripExists;
    private Boolean lastPowerSaverModeStatus;
    private Boolean settingsErrors;
    private Boolean settingsWarnings;
    private Long lastResetConnectionsTimestamp;
    private Long lastUploadJobTimestamp;
    private Long firstAuthenticationFailureTimestamp;
    /**
     * Decoded bytes of the Base64 string under GALLEVO_BINARY_SDK_CONFIG, kept so repeated reads
     * skip decoding.
     */
    private byte[] binarySdkConfig;
    /**
     * Null until the first getInstance call, and assigned only there. putPreference and
     * getPreference dereference it directly.
     */
    private SharedPreferences prefs;


    /**
     * Keys copied from the default preferences on first bind. GALLEVO_SDK_CONFIG is included so
     * the JSON-to-binary step below can still find it.
     */
    private static final EnumSet<PreferenceKey> migratableKeys = EnumSet.of(
            PreferenceKey.SESSION_ID,
            PreferenceKey.TRACKING_ID,
            PreferenceKey.GALLEVO_CONFIGURATION,
            PreferenceKey.LAST_AUTHENTICATION_SUCCESS_TIMESTAMP,
            PreferenceKey.GALLEVO_CONFIG_VERSION,
            PreferenceKey.APP_INTENT_SERVICE,
            PreferenceKey.GALLEVO_SDK_CONFIG,
            PreferenceKey.LAST_SAVED_DRIVER_KEY,
            PreferenceKey.DEBUG_TIMESTAMP,
            PreferenceKey.FEEDBACK_TIMESTAMP
    );

    /**
     * Private, so the static field holds the only instance.
     */
    private GallevoSharedPreferences() {
    }

    /**
     * Clears the in-memory caches only, leaving storage and the prefs binding untouched, so later
     * getters reload values from the file.
     */
    public static synchronized void reset() {
        instance.configVersion = -1;
        instance.lastSdkMetricTimestamp = -1;
        instance.driverId = null;
        instance.sdkConfig = null;
        instance.lastAuthenticationSuccessTimestamp = null;
        instance.firstAuthenticationFailureTimestamp = -1L;
        instance.lastGeofenceAdditionTimestamp = -1L;
        instance.debugTimestamp = null;
        instance.appIntentService = null;
        instance.sessionId = null;
        instance.trackingId = null;
        instance.lastSavedDriverKey = null;
        instance.feedbackTimestamp = null;
        instance.notificationProviderClass = null;
        instance.isSdkSetupInternally = null;
        instance.isSdkSetupExternally = null;
        instance.appIntentServiceUsable = null;
        instance.notificationReady = null;
        instance.lastUploadJobTimestamp = null;
        instance.partialTripExists = null;
        instance.lastPowerSaverModeStatus = null;
        instance.lastResetConnectionsTimestamp = null;
        instance.locationPermissionGranted = null;
        instance.settingsErrors = null;
        instance.settingsWarnings = null;
        instance.binarySdkConfig = null;
        instance.insurancePeriod = null;
    }

    /**
     * Not cached, so storage is read on every call. An absent key gives -1, and a non-numeric
     * string makes Long.parseLong throw NumberFormatException.
     */
    public synchronized long getLastCleanupJobTimestamp() {
        String value = getPreference(PreferenceKey.LAST_CLEANUP_JOB_TIMESTAMP);
        if (value != null) {
            return Long.parseLong(value);
        }
        return -1;
    }

    /**
     * An absent key leaves the cache null, so each call re-reads storage until a value is written,
     * and returns -1 meanwhile.
     */
    public long getLastGeofenceAdditionTimestamp() {
        if (lastGeofenceAdditionTimestamp == null) {
            String value = getPreference(PreferenceKey.LAST_GEOFENCE_ADDITION_TIMESTAMP);
            if (value != null) {
                lastGeofenceAdditionTimestamp = Long.parseLong(value);
            }
        }
        return lastGeofenceAdditionTimestamp == null ? -1 : lastGeofenceAdditionTimestamp;
    }

    /**
     * Both an absent key and a stored "false" give false.
     */
    public synchronized boolean isPowerSaverMode() {
        if (lastPowerSaverModeStatus == null) {
            String value = getPreference(PreferenceKey.LAST_POWER_SAVER_MODE_STATUS);
            if (value != null) {
                lastPowerSaverModeStatus = Boolean.parseBoolean(value);
            }
        }
        return lastPowerSaverModeStatus == null ? false : lastPowerSaverModeStatus;
    }

    /**
     * Read straight from storage on each call with no cache. It returns -1 when nothing has been
     * recorded.
     */
    public synchronized long getLastLameDuckWatermarkTimestamp() {
        String value = getPreference(PreferenceKey.LAST_LAME_DUCK_WATERMARK_TIMESTAMP);
        if (value != null) {
            return Long.parseLong(value);
        }
        return -1;
    }

    /**
     * Cached after the first successful parse, and -1 when the key is absent.
     */
    public synchronized long getLastResetConnectionsTimestamp() {
        if (lastResetConnectionsTimestamp == null) {
            String value = getPreference(PreferenceKey.LAST_RESET_CONNECTIONS_TIMESTAMP);
            if (value != null) {
                lastResetConnectionsTimestamp = Long.parseLong(value);
            }
        }
        return lastResetConnectionsTimestamp == null ? -1 : lastResetConnectionsTimestamp;
    }

    /**
     * When storage lacks the key the field stays -1, and -1 is also what gets returned.
     */
    public synchronized long getLastSdkMetricTimestamp() {
        if (lastSdkMetricTimestamp == -1) {
            String value = getPreference(PreferenceKey.LAST_SDK_METRIC_TIMESTAMP);
            if (value != null) {
                lastSdkMetricTimestamp = Long.parseLong(value);
            }
        }
        return lastSdkMetricTimestamp;
    }

    public synchronized long getLastUploadJobTimestamp() {
        if (lastUploadJobTimestamp == null) {
            String value = getPreference(PreferenceKey.LAST_UPLOAD_JOB_TIMESTAMP);
            if (value != null) {
                lastUploadJobTimestamp = Long.parseLong(value);
            }
        }
        return lastUploadJobTimestamp == null ? -1 : lastUploadJobTimestamp;
    }

    /**
     * Unlike the long-returning timestamp getters, this returns null rather than -1 when nothing
     * is stored.
     */
    public synchronized Long getFeedbackTimestamp() {
        if (feedbackTimestamp == null) {
            String value = getPreference(PreferenceKey.FEEDBACK_TIMESTAMP);
            if (value == null) {
                return null;
            }
            this.feedbackTimestamp = Long.parseLong(value);
        }
        return this.feedbackTimestamp;
    }

    /**
     * Returns the stored string as written by setPublicKeyForEncryption, with no caching or
     * decoding.
     */
    public synchronized String getPublicKeyForEncryption() {
        return getPreference(PreferenceKey.PUBLIC_KEY_FOR_ENCRYPTION);
    }

    /**
     * @return deserialized binary SdkConfig stored as binary byte array
     */
    public synchronized SdkConfig getSdkConfig() {
        // Loads through two cache levels: first the decoded bytes from getBinarySdkConfig, then
        // the deserialized object. Each fresh deserialization also re-applies the logger level.
        if (sdkConfig == null) {
            byte[] binarySdkConfig = getBinarySdkConfig();
            if (binarySdkConfig == null) {
                return null;
            }
            sdkConfig = SdkUtils.deserializeSdkConfig(binarySdkConfig);
            logSdkConfigVersion(sdkConfig);
        }
        return sdkConfig;
    }

    /**
     * A missing value leaves the field null, so storage is queried again on the next call.
     */
    public synchronized String getTrackingId() {
        if (trackingId == null) {
            trackingId = getPreference(PreferenceKey.TRACKING_ID);
        }
        return trackingId;
    }

    /**
     * The value 3 is the one getConfiguration accepts. It is written by setConfiguration and by a
     * successful handleAuthenticationResponse.
     */
    public synchronized int getConfigVersion() {
        if (configVersion == -1) {
            String value = getPreference(PreferenceKey.GALLEVO_CONFIG_VERSION);
            if (value == null) {
                return -1;
            }
            this.configVersion = Integer.parseInt(value);
        }
        return this.configVersion;
    }

    /**
     * Turns the stored class name back into a Class using this class's loader. A missing class or
     * one of the wrong type leaves the cache null, so the next call tries again.
     */
    public synchronized Class<? extends NotificationContainerProvider> getNotificationProviderClass() {
        if (notificationProviderClass == null) {
            String value = getPreference(PreferenceKey.NOTIFICATION_PROVIDER_CLASS);
            if (value != null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<NotificationContainerProvider> clazz =
                            (Class<NotificationContainerProvider>) getClass()
                                    .getClassLoader().loadClass(value);
                    // The unchecked cast does not verify the type at runtime, so this check is
                    // what keeps an unrelated class out of the field.
                    if (NotificationContainerProvider.class.isAssignableFrom(clazz)) {
                        notificationProviderClass = clazz;
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
        }
        return notificationProviderClass;
    }

    /**
     * True when a receiver class loads, or when none was ever stored. It is false only when a name
     * is stored but cannot be loaded as a GallevoBroadcastReceiver. The result is cached until
     * setAppIntentService clears it.
     */
    public synchronized boolean isAppIntentServiceUsable() {
        // Example: if the stored name cannot be loaded, getAppIntentService returns null while the
        // preference is non-null, so the result is false. With no name stored, the result is true.
        if (appIntentServiceUsable == null) {
            appIntentServiceUsable = getAppIntentService() != null ||
                    getPreference(PreferenceKey.APP_INTENT_SERVICE) == null;
        }
        return appIntentServiceUsable;
    }

    /**
     * Boolean.valueOf accepts "true" in any letter case, and every other string gives false.
     */
    public synchronized boolean isSettingsErrors() {
        if (settingsErrors == null) {
            String value = getPreference(PreferenceKey.SETTINGS_ERRORS);
            if (value != null) {
                settingsErrors = Boolean.valueOf(value);
            }
        }
        return settingsErrors == null ? false : settingsErrors;
    }

    /**
     * Returns false until setLocationPermissionState has stored a value.
     */
    public synchronized boolean  isLocationPermissionGranted() {
        if (locationPermissionGranted == null) {
            String value = getPreference(PreferenceKey.LOCATION_PERMISSION_STATE);
            if (value != null) {
                locationPermissionGranted = Boolean.parseBoolean(value);
            }
        }
        return locationPermissionGranted == null ? false : locationPermissionGranted;
    }

    /**
     * Boolean.TRUE.equals maps a never-set flag to false without unboxing null.
     */
    public synchronized boolean  isSdkSetupExternally() {
        if (isSdkSetupExternally == null) {
            String value = getPreference(PreferenceKey.IS_SDK_SETUP_EXTERNALLY);
            if (value != null) {
                isSdkSetupExternally = Boolean.parseBoolean(value);
            }
        }
        return Boolean.TRUE.equals(isSdkSetupExternally);
    }

    /**
     * Same pattern as isSdkSetupExternally, reading its own key.
     */
    public synchronized boolean isSdkSetupInternally() {
        if (isSdkSetupInternally == null) {
            String value = getPreference(PreferenceKey.IS_SDK_SETUP_INTERNALLY);
            if (value != null) {
                isSdkSetupInternally = Boolean.parseBoolean(value);
            }
        }
        return Boolean.TRUE.equals(isSdkSetupInternally);
    }

    /**
     * An absent key reads as false, matching isSettingsErrors.
     */
    public synchronized boolean isSettingsWarnings() {
        if (settingsWarnings == null) {
            String value = getPreference(PreferenceKey.SETTINGS_WARNINGS);
            if (value != null) {
                settingsWarnings = Boolean.valueOf(value);
            }
        }
        return settingsWarnings == null ? false : settingsWarnings;
    }

    /**
     * Defaults to false when no trip state has been written.
     */
    public synchronized boolean isPartialTripExists() {
        if (partialTripExists == null) {
            String value = getPreference(PreferenceKey.PARTIAL_TRIP_EXISTS);
            if (value != null) {
                partialTripExists = Boolean.parseBoolean(value);
            }
        }
        return partialTripExists == null ? false : partialTripExists;
    }

    /**
     * The suppression is needed because commit writes synchronously, so the file is empty once
     * this returns. The MIGRATED flag is erased too, but prefs stays bound, so migration is not
     * re-run in this process.
     */
    @SuppressLint("ApplySharedPref")
    public synchronized void clearPreferences() {
        reset();
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Nothing is cached here, so each call reads the stored JSON and parses it again. Any version
     * other than 3 yields null even when JSON is present.
     */
    public synchronized GallevoConfiguration getConfiguration() {
        int configVersion = getConfigVersion();
        if (configVersion == -1 || 3 != configVersion) {
            return null;
        }

        String configString = getPreference(PreferenceKey.GALLEVO_CONFIGURATION);
        if (configString == null) {
            return null;
        }

        try {
            // Malformed JSON is reported and treated as having no configuration.
            return new GallevoConfiguration(new org.json.JSONObject(configString));
        } catch (JSONException e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    public synchronized String getDriverId() {
        if (driverId == null) {
            driverId = getPreference(PreferenceKey.DRIVER_ID);
        }
        return driverId;
    }

    /**
     * All three keys must be present. setLastActivity writes them in three separate applies, and a
     * partial set reads as null.
     */
    public synchronized RecognizedActivity getLastActivity() {
        String activity = getPreference(PreferenceKey.LAST_ACTIVITY);
        String timestamp = getPreference(PreferenceKey.LAST_ACTIVITY_TIMESTAMP);
        String generatedAtTimestamp = getPreference(
                PreferenceKey.LAST_ACTIVITY_GENERATED_AT_TIMESTAMP);
        if (activity == null || timestamp == null || generatedAtTimestamp == null) {
            return null;
        }
        RecognizedActivity recognizedActivity = new RecognizedActivity();
        recognizedActivity.activity = activity;
        recognizedActivity.generatedAtTimestamp = Long.parseLong(generatedAtTimestamp);
        recognizedActivity.timestamp = Long.parseLong(timestamp);
        return recognizedActivity;
    }

    public synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = getPreference(PreferenceKey.SESSION_ID);
        }
        return getPreference(PreferenceKey.SESSION_ID);
    }

    /**
     * Same loading rules as getNotificationProviderClass. The difference is that a missing class
     * here is logged as an error.
     */
    public synchronized Class<? extends GallevoBroadcastReceiver> getAppIntentService() {
        if (appIntentService == null) {
            String value = getPreference(PreferenceKey.APP_INTENT_SERVICE);
            if (value != null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<GallevoBroadcastReceiver> clazz =
                            (Class<GallevoBroadcastReceiver>) getClass()
                                    .getClassLoader().loadClass(value);
                    if (GallevoBroadcastReceiver.class.isAssignableFrom(clazz)) {
                        appIntentService = clazz;
                    }
                } catch (ClassNotFoundException exception) {
                    Logger.logError("GallevoSharedPreferences", "getAppIntentService",
                            "Failed to load application's GallevoBroadcastReceiver");
                }
            }
        }

        return appIntentService;
    }

    /**
     * @return the {@link com.gallevo.sdk.detection.SdkKey#applicationId} field of the sdk key
     * parsed from the {@link SdkConfig}, or null if not found
     */
    public synchronized String getSdkVersion() {
        // Triggers the lazy SdkConfig load first, so the first call may decode and deserialize the
        // stored bytes.
        SdkKey sdkKey = SdkUtils.parseSdkKeyFromConfig(getSdkConfig());
        if (sdkKey != null) {
            return sdkKey.applicationId;
        }
        return null;
    }

    /**
     * Decodes with the same Base64.DEFAULT flag that setBinarySdkConfig encodes with. Android's
     * decoder throws IllegalArgumentException on malformed input.
     */
    public synchronized byte[] getBinarySdkConfig() {
        if (binarySdkConfig == null) {
            String encodedConfig = getPreference(PreferenceKey.GALLEVO_BINARY_SDK_CONFIG);
            if (encodedConfig == null) {
                return null;
            }
            binarySdkConfig = Base64.decode(encodedConfig, Base64.DEFAULT);
        }
        return binarySdkConfig;
    }

    /**
     * Returns null when nothing is stored, in the same way as getFeedbackTimestamp.
     */
    public synchronized Long getDebugTimestamp() {
        if (debugTimestamp == null) {
            String value = getPreference(PreferenceKey.DEBUG_TIMESTAMP);
            if (value == null) {
                return null;
            }

            this.debugTimestamp = Long.parseLong(value);
        }
        return debugTimestamp;
    }



    /**
     *  This is the DetectionMode of the stored configuration
     * */
    public synchronized GallevoDriveDetectionMode getDriveDetectionMode() {
        // Derived from a freshly parsed configuration on every call, so it is null whenever
        // getConfiguration is null.
        GallevoConfiguration configuration = getConfiguration();
        return configuration == null ? null : configuration.getDriveDetectionMode();
    }

    public synchronized String getLastSavedDriverKey() {
        if (lastSavedDriverKey == null) {
            this.lastSavedDriverKey = getPreference(PreferenceKey.LAST_SAVED_DRIVER_KEY);
        }

        return this.lastSavedDriverKey;
    }

    /**
     * The stored INSURANCE mode is resolved by period: Period1 gives AUTO_ON, and any other
     * period, including none, gives AUTO_OFF. Other modes and null pass through unchanged.
     */
    public synchronized GallevoDriveDetectionMode getEffectiveDetectionMode() {
        GallevoDriveDetectionMode detectionMode = getDriveDetectionMode();
        if (detectionMode == GallevoDriveDetectionMode.INSURANCE) {
            if (getInsurancePeriod() == ReportingPeriod.Period1) {
                return GallevoDriveDetectionMode.AUTO_ON;
            } else {
                return GallevoDriveDetectionMode.AUTO_OFF;
            }
        }
        return detectionMode;
    }

    /**
     * A successful handleAuthenticationResponse stores -1 here, which reads back the same as an
     * absent key.
     */
    public synchronized long getFirstAuthenticationFailureTimestamp() {
        if (firstAuthenticationFailureTimestamp == null) {
            String value = getPreference(PreferenceKey.FIRST_AUTHENTICATION_FAILURE_TIMESTAMP);
            if (value != null) {
                firstAuthenticationFailureTimestamp = Long.parseLong(value);
            }
        }
        return firstAuthenticationFailureTimestamp == null ? -1 : firstAuthenticationFailureTimestamp;
    }

    /**
     * Stored through ReportingPeriod.name(), so valueOf round-trips it. A name that matches no
     * constant makes valueOf throw IllegalArgumentException.
     */
    public synchronized ReportingPeriod getInsurancePeriod() {
        if (insurancePeriod == null) {
            String value = getPreference(PreferenceKey.INSURANCE_PERIOD);
            if (value != null) {
                this.insurancePeriod = ReportingPeriod.valueOf(value);
            }
        }

        return this.insurancePeriod;
    }

    /**
     * Declared as Long but never returns null: an absent key gives -1.
     */
    public synchronized Long getLastAuthenticationSuccessTimestamp() {
        if (lastAuthenticationSuccessTimestamp == null) {
            String value = getPreference(PreferenceKey.LAST_AUTHENTICATION_SUCCESS_TIMESTAMP);
            if (value != null) {
                this.lastAuthenticationSuccessTimestamp = Long.parseLong(value);
            }
        }
        return lastAuthenticationSuccessTimestamp == null ? -1 : lastAuthenticationSuccessTimestamp;
    }

    /**
     * Android treats putString with a null value as removing the key, so a null timestamp deletes
     * the stored entry.
     */
    public synchronized void setLastAuthenticationSuccessTimestamp(Long timestamp) {
        if (timestamp == null) {
            putPreference(PreferenceKey.LAST_AUTHENTICATION_SUCCESS_TIMESTAMP, null);
        } else {
            putPreference(PreferenceKey.LAST_AUTHENTICATION_SUCCESS_TIMESTAMP, timestamp.toString());
        }

        this.lastAuthenticationSuccessTimestamp = timestamp;
    }

    /**
     * Uncached read of the kill-switch poller's last-run key, which is shared with JobType. It
     * gives -1 when absent.
     */
    public synchronized long getLastKillSwitchPollerTimestamp() {
        String value = getPreference(PreferenceKey.LAST_KILL_SWITCH_POLLER_TIMESTAMP);
        if (value != null) {
            return Long.parseLong(value);
        }
        return -1;
    }

    /**
     * Writes storage only. The matching getter never caches, so no field needs updating.
     */
    public synchronized void setLastKillSwitchPollerTimestamp(long timestamp) {
        putPreference(PreferenceKey.LAST_KILL_SWITCH_POLLER_TIMESTAMP, String.valueOf(timestamp));
    }

    /**
     * Keeps the cache and the stored string in step, so isSettingsWarnings returns this value
     * without parsing.
     */
    public synchronized void setSettingsWarnings(boolean settingsWarnings) {
        putPreference(PreferenceKey.SETTINGS_WARNINGS, String.valueOf(settingsWarnings));
        this.settingsWarnings = settingsWarnings;
    }

    /**
     * Short-circuit evaluation means toJson is called only for a non-null config. A null config or
     * null JSON removes the stored configuration and sets the version to -1.
     */
    public synchronized void setConfiguration(GallevoConfiguration config) {
        org.json.JSONObject jsonConfig = null;
        boolean fail = config == null || (jsonConfig = config.toJson()) == null;

        if (fail) {
            putPreference(PreferenceKey.GALLEVO_CONFIGURATION, null);
            setConfigVersion(-1);
        } else {
            String jsonString = jsonConfig.toString();
            // The whole configuration JSON is written to the log at this point.
            Logger.log("GallevoSharedPreferences", "setConfiguration",
                    "Saving config json: %s", jsonString);
            putPreference(PreferenceKey.GALLEVO_CONFIGURATION, jsonString);
            // Version 3 is what getConfiguration requires before it will parse the JSON back.
            setConfigVersion(3);
        }
    }

    public synchronized void setPublicKeyForEncryption(String publicKeyBase64) {
        putPreference(PreferenceKey.PUBLIC_KEY_FOR_ENCRYPTION, publicKeyBase64);
    }

    /**
     * A null id removes the key, and the field becomes null, so later reads go back to storage.
     */
    public synchronized void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
        putPreference(PreferenceKey.TRACKING_ID, trackingId);
    }


    /**
     * Storage only: getLastCleanupJobTimestamp always reads the key directly.
     */
    public synchronized void setLastCleanupJobTimestamp(long timestamp) {
        putPreference(PreferenceKey.LAST_CLEANUP_JOB_TIMESTAMP, String.valueOf(timestamp));
    }

    /**
     * Stored as "true" or "false", which Boolean.parseBoolean in isPartialTripExists reads back.
     */
    public synchronized void setPartialTripExists(boolean partialTripExists) {
        this.partialTripExists = partialTripExists;
        putPreference(PreferenceKey.PARTIAL_TRIP_EXISTS, String.valueOf(partialTripExists));
    }

    /**
     * Mirrors setLastAuthenticationSuccessTimestamp: null deletes the key and clears the cache.
     */
    public synchronized void setFeedbackTimestamp(Long timestamp) {
        if (timestamp == null) {
            putPreference(PreferenceKey.FEEDBACK_TIMESTAMP, null);
        } else {
            putPreference(PreferenceKey.FEEDBACK_TIMESTAMP, timestamp.toString());
        }

        this.feedbackTimestamp = timestamp;
    }

    /**
     * The boxed field is converted back to "true" or "false" for storage.
     */
    public synchronized void setSdkSetupInternally(boolean setupInternally) {
        this.isSdkSetupInternally = setupInternally;
        putPreference(PreferenceKey.IS_SDK_SETUP_INTERNALLY, String.valueOf(isSdkSetupInternally));
    }

    /**
     * Caches the value so getLastUploadJobTimestamp skips parsing afterwards.
     */
    public synchronized void setLastUploadJobTimestamp(long timestamp) {
        this.lastUploadJobTimestamp = timestamp;
        putPreference(PreferenceKey.LAST_UPLOAD_JOB_TIMESTAMP, String.valueOf(timestamp));
    }

    /**
     * Locks the class, and the Context is used only on the first call, when prefs is still null.
     * Later calls return the bound instance immediately.
     */
    public static synchronized GallevoSharedPreferences getInstance(final Context context) {
        if (instance.prefs == null) {
            final SharedPreferences newPrefs = context.getSharedPreferences(
                    PREF_NAME, Context.MODE_PRIVATE);

            // MIGRATED is the one value stored as a boolean, so it is read with getBoolean rather
            // than through getPreference.
            if (!newPrefs.getBoolean(PreferenceKey.MIGRATED.getValue(), false)) {
                final SharedPreferences oldPrefs =
                        PreferenceManager.getDefaultSharedPreferences(context);

                final SharedPreferences.Editor newPrefsEditor = newPrefs.edit();
                // GALLEVO_CONFIGURATION is used as the marker for old data. If it is absent, no
                // other key is copied, and the flag is set so this check is skipped next time.
                if (!oldPrefs.contains(PreferenceKey.GALLEVO_CONFIGURATION.getValue())) {
                    // Nothing to migrate from the default preferences
                    newPrefsEditor.putBoolean(PreferenceKey.MIGRATED.getValue(), true);
                    newPrefsEditor.apply();
                } else {
                    // Copies each listed string value into the private file and queues its removal
                    // from the default preferences. A null value is not copied, but the key is
                    // still removed.
                    final SharedPreferences.Editor oldPrefsEditor = oldPrefs.edit();
                    for (PreferenceKey migratedKey : migratableKeys) {
                        final String key = migratedKey.getValue();
                        try {
                            final String value = oldPrefs.getString(key, null);
                            if (value != null) {
                                newPrefsEditor.putString(key, value);
                            }
                            // Skipped when getString throws ClassCastException for a non-string
                            // value, so such a key stays in the default preferences.
                            oldPrefsEditor.remove(key);
                        } catch (ClassCastException ex) {
                            // migration of this key failed
                        }
                    }

                    // Legacy keys are deleted without being copied, so their values are discarded.
                    for (LegacyKey legacyKey : LegacyKey.values()) {
                        oldPrefsEditor.remove(legacyKey.getValue());
                    }

                    // The new file is applied before the old one is trimmed. Both writes are
                    // asynchronous applies.
                    newPrefsEditor.putBoolean(PreferenceKey.MIGRATED.getValue(), true);
                    newPrefsEditor.apply();
                    oldPrefsEditor.apply();
                }
            }

            // Must be assigned before the conversion below, because setBinarySdkConfig writes
            // through prefs.
            instance.prefs = newPrefs;
            final SharedPreferences finalNewPrefs = instance.prefs;
            String sdkConfigJsonString = finalNewPrefs.getString(
                    PreferenceKey.GALLEVO_SDK_CONFIG.getValue(), null);
            String binarySdkConfigString = finalNewPrefs.getString(
                    PreferenceKey.GALLEVO_BINARY_SDK_CONFIG.getValue(), null);
            // Converts only when the binary form is missing, so an existing binary config is never
            // overwritten by stale JSON.
            if (binarySdkConfigString == null && sdkConfigJsonString != null) {
                // we need to convert the SdkConfig json to binary and save it in shared prefs
                SdkConfig sdkConfig;
                try {
                    // Loads the JSON text into an in-memory transport, then decodes it with
                    // Thrift's JSON protocol.
                    com.microsoft.thrifty.transport.Transport transport = new com.microsoft.thrifty.transport.BufferTransport();
                    transport.write(sdkConfigJsonString.getBytes(StandardCharsets.UTF_8));
                    com.microsoft.thrifty.protocol.JsonProtocol protocol = new com.microsoft.thrifty.protocol.JsonProtocol(transport);
                    sdkConfig = SdkConfig.ADAPTER.read(protocol);
                } catch (IOException ex) {
                    Logger.log("SdkConfigUtil", "fromJson",
                            MessageBuilder.appendExceptionMessage(ex,
                                    MessageBuilder.newStringBuilder("Unable to write SDKConfig JSON bytes to transport: ")));
                    ErrorReporter.report(ex);
                    sdkConfig = null;
                } catch (ThriftException ex) {
                    Logger.log("SdkConfigUtil", "fromJson",
                            MessageBuilder.newStringBuilder("Couldn't read SdkConfig from JSON protocol ")
                                    .append(ex.getMessage()).toString());
                    ErrorReporter.report(ex);
                    sdkConfig = null;
                }
                // If parsing failed, the JSON key is left in place, so the next process start
                // attempts the conversion again.
                if (sdkConfig == null) {
                    Logger.log("GallevoSharedPreferences", "migrateSdkConfig",
                            MessageBuilder.concat("Cannot build sdk config from string: ",
                                    sdkConfigJsonString));
                } else {
                    byte[] binarySdkConfig;
                    try {
                        // Serializes the decoded config with the binary protocol and copies the
                        // resulting bytes into a fresh array.
                        com.microsoft.thrifty.transport.BufferTransport transport = new com.microsoft.thrifty.transport.BufferTransport();
                        sdkConfig.write(new com.microsoft.thrifty.protocol.BinaryProtocol(transport));
                        byte[] bytes = transport.b.readByteArray();
                        binarySdkConfig = new byte[bytes.length];
                        System.arraycopy(bytes, 0, binarySdkConfig, 0, bytes.length);
                    } catch (IOException ex) {
                        Logger.log("SdkConfigUtil", "toBinary",
                                MessageBuilder.appendExceptionMessage(ex,
                                        MessageBuilder.newStringBuilder("Unable to write SDKConfig to protocol: ")));
                        ErrorReporter.report(ex);
                        binarySdkConfig = null;
                    }
                    // Stores the bytes, or null if serialization failed. In either case the JSON
                    // key is then removed.
                    instance.setBinarySdkConfig(binarySdkConfig);
                    // remove the old json string from prefs
                    instance.prefs.edit()
                                  .remove(PreferenceKey.GALLEVO_SDK_CONFIG.getValue())
                                  .apply();
                }
            }
        }
        return instance;
    }


    /**
     * Stored as the string form of the boxed flag, which parseBoolean reads back.
     */
    public synchronized void setSdkSetupExternally(boolean setupExternally) {
        this.isSdkSetupExternally = setupExternally;
        putPreference(PreferenceKey.IS_SDK_SETUP_EXTERNALLY, String.valueOf(isSdkSetupExternally));
    }

    /**
     * Null removes the key, and the getter then reports -1.
     */
    public void setLastGeofenceAdditionTimestamp(Long lastGeofenceAdditionTimestamp) {
        this.lastGeofenceAdditionTimestamp = lastGeofenceAdditionTimestamp;
        putPreference(PreferenceKey.LAST_GEOFENCE_ADDITION_TIMESTAMP,
                      lastGeofenceAdditionTimestamp == null ? null
                              : String.valueOf(lastGeofenceAdditionTimestamp));
    }

    /**
     * Writing -1 here is indistinguishable from never having written a value.
     */
    public synchronized void setLastSdkMetricTimestamp(long timestamp) {
        this.lastSdkMetricTimestamp = timestamp;
        putPreference(PreferenceKey.LAST_SDK_METRIC_TIMESTAMP, String.valueOf(timestamp));
    }

    /**
     * Storage only, read back uncached by getLastLameDuckWatermarkTimestamp.
     */
    public synchronized void setLastLameDuckWatermarkTimestamp(long timestamp) {
        putPreference(PreferenceKey.LAST_LAME_DUCK_WATERMARK_TIMESTAMP, String.valueOf(timestamp));
    }

    /**
     * Updates the cache so the getter skips parsing afterwards.
     */
    public synchronized void setLastResetConnectionsTimestamp(long timestamp) {
        this.lastResetConnectionsTimestamp = timestamp;
        putPreference(PreferenceKey.LAST_RESET_CONNECTIONS_TIMESTAMP, String.valueOf(timestamp));
    }

    /**
     * A null id removes the stored key.
     */
    public synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        putPreference(PreferenceKey.SESSION_ID, sessionId);
    }

    /**
     * A null argument clears storage and both caches. Otherwise the bytes are Base64-encoded for
     * storage and deserialized at once, so getSdkConfig returns the new object without decoding.
     */
    public synchronized void setBinarySdkConfig(byte[] binarySdkConfig) {
        if (binarySdkConfig == null) {
            putPreference(PreferenceKey.GALLEVO_BINARY_SDK_CONFIG, null);
            this.sdkConfig = null;
            this.binarySdkConfig = null;
        } else {
            String encodedConfig = Base64.encodeToString(binarySdkConfig, Base64.DEFAULT);
            putPreference(PreferenceKey.GALLEVO_BINARY_SDK_CONFIG, encodedConfig);
            this.sdkConfig = SdkUtils.deserializeSdkConfig(binarySdkConfig);
            this.binarySdkConfig = binarySdkConfig;
        }
        // Runs on both paths, so clearing the config also resets the logger to Info.
        logSdkConfigVersion(this.sdkConfig);
    }

    /**
     * Read back by isPowerSaverMode, which defaults to false before the first write.
     */
    public synchronized void setLastPowerSaverModeStatus(boolean powerSaverMode) {
        this.lastPowerSaverModeStatus = powerSaverMode;
        putPreference(PreferenceKey.LAST_POWER_SAVER_MODE_STATUS, String.valueOf(powerSaverMode));
    }

    /**
     * Pass -1 to mark that there is no outstanding failure; the getter treats this the same as an
     * absent key.
     */
    public synchronized void setFirstAuthenticationFailureTimestamp(long timestamp) {
        this.firstAuthenticationFailureTimestamp = timestamp;
        putPreference(PreferenceKey.FIRST_AUTHENTICATION_FAILURE_TIMESTAMP, String.valueOf(timestamp));
    }

    /**
     * Cached until setNotificationProviderClass clears it. It is true when the manifest needs no
     * provider, or when a stored provider class loads.
     */
    public synchronized boolean isNotificationReady(Context context) {
        if (notificationReady == null) {
            notificationReady = !ManifestChecker.requiresNotificationProvider(context)
                    || getNotificationProviderClass() != null;
        }
        return notificationReady;
    }

    /**
     * Writes three keys in separate applies. A null argument throws NullPointerException before
     * anything is written.
     */
    public synchronized void setLastActivity(RecognizedActivity lastActivity) {
        putPreference(PreferenceKey.LAST_ACTIVITY, lastActivity.activity);
        putPreference(PreferenceKey.LAST_ACTIVITY_GENERATED_AT_TIMESTAMP,
                String.valueOf(lastActivity.generatedAtTimestamp));
        putPreference(PreferenceKey.LAST_ACTIVITY_TIMESTAMP,
                String.valueOf(lastActivity.timestamp));
    }

    /**
     * Keeps the cache and the stored string in step.
     */
    public synchronized void setSettingsErrors(boolean settingsErrors) {
        putPreference(PreferenceKey.SETTINGS_ERRORS, String.valueOf(settingsErrors));
        this.settingsErrors = settingsErrors;
    }

    /**
     * Package-private. It updates both the cache and storage, so getConfigVersion reflects the new
     * version immediately.
     */
    synchronized void setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
        putPreference(PreferenceKey.GALLEVO_CONFIG_VERSION, String.valueOf(configVersion));
    }

    /**
     * A null id removes the stored key, and the next getDriverId re-reads storage.
     */
    public synchronized void setDriverId(String driverId) {
        this.driverId = driverId;
        putPreference(PreferenceKey.DRIVER_ID, driverId);
    }

    /**
     * The class is stored by name and the usable flag is cleared, so isAppIntentServiceUsable
     * recomputes from the new value.
     */
    public synchronized void setAppIntentService(
            final Class<? extends GallevoBroadcastReceiver> appIntentService) {
        this.appIntentService = appIntentService;
        this.putPreference(PreferenceKey.APP_INTENT_SERVICE,
                appIntentService == null ? null : appIntentService.getName());
        this.appIntentServiceUsable = null;
    }

    /**
     * Same null-removes pattern as the other nullable timestamp setters.
     */
    public synchronized void setDebugTimestamp(Long timestamp) {
        if (timestamp == null) {
            putPreference(PreferenceKey.DEBUG_TIMESTAMP, null);
        } else {
            putPreference(PreferenceKey.DEBUG_TIMESTAMP, timestamp.toString());
        }
        this.debugTimestamp = timestamp;
    }

    /**
     * Not synchronized itself, so it relies on its synchronized callers. Each call is its own
     * asynchronous apply, and a null value deletes the key.
     */
    private void putPreference(PreferenceKey key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key.getValue(), value);
        editor.apply();
    }

    /**
     * Every value is read as a string. getString throws ClassCastException if the key holds
     * another type.
     */
    private String getPreference(PreferenceKey key) {
        return prefs.getString(key.getValue(), null);
    }

    /**
     * Stored by enum name so that getInsurancePeriod can restore it with valueOf.
     */
    public synchronized void setInsurancePeriod(ReportingPeriod reportingPeriod) {
        this.insurancePeriod = reportingPeriod;
        this.putPreference(PreferenceKey.INSURANCE_PERIOD,
                           reportingPeriod == null ? null : reportingPeriod.name());
    }

    /**
     * A null response wipes the stored config, version and success time. A non-network or non-OK
     * response changes nothing. Success stores the config bytes, sets version 3, records the
     * current time and sets the failure timestamp to -1.
     */
    public synchronized void handleAuthenticationResponse(AuthenticateResponse response) {
        if (response != null) {
            // If it is not a network response or the response is not OK, return
            if (!response.isNetworkResponse) {
                return;
            }
            if (AuthStatus.OK != response.sdkAuthStatusCode) {
                return;
            }

            setBinarySdkConfig(response.sdkConfig);

            setConfigVersion(3);
            setLastAuthenticationSuccessTimestamp(Clock.now());
            setFirstAuthenticationFailureTimestamp(-1);
        } else {
            setBinarySdkConfig(null);
            setConfigVersion(-1);
            setLastAuthenticationSuccessTimestamp(null);
        }
    }

    /**
     * Cached alongside storage, so getLastSavedDriverKey skips reading the file afterwards.
     */
    public synchronized void setLastSavedDriverKey(String lastSavedDriverKey) {
        this.lastSavedDriverKey = lastSavedDriverKey;
        this.putPreference(PreferenceKey.LAST_SAVED_DRIVER_KEY, lastSavedDriverKey);
    }

    /**
     * Read back by isLocationPermissionGranted, which returns false before the first write.
     */
    public synchronized void setLocationPermissionState(boolean locationPermissionState) {
        this.locationPermissionGranted = locationPermissionState;
        this.putPreference(PreferenceKey.LOCATION_PERMISSION_STATE, String.valueOf(locationPermissionState));
    }

    /**
     * Clears the cached readiness flag so isNotificationReady re-evaluates with the new provider.
     */
    public synchronized void setNotificationProviderClass(
            final Class<? extends NotificationContainerProvider> providerClass) {
        this.notificationProviderClass = providerClass;
        this.putPreference(PreferenceKey.NOTIFICATION_PROVIDER_CLASS,
                           providerClass == null ? null : providerClass.getName());
        this.notificationReady = null;
    }

    // Applies the log level of the stored SdkConfig, falling back to Info.
    private void logSdkConfigVersion(final SdkConfig sdkConfig) {
        // A config without a save level falls back to Info, the same level used when no config
        // exists.
        if (sdkConfig != null) {
            final LogLevel logLevel = SdkUtils.getLogConfig(this.sdkConfig).saveLevel;
            Logger.setLogLevel(logLevel == null ? LogLevel.Info : logLevel);
        } else {
            Logger.setLogLevel(LogLevel.Info);
        }
    }

    /**
     * The private file name passed to getSharedPreferences in MODE_PRIVATE.
     */
    private static final String PREF_NAME = "com.gallevo.sdk._prefs";

    /**
     * Maps each setting to the string key used on disk. Changing a string makes previously saved
     * values unreachable under the new key.
     */
    enum PreferenceKey {
        SESSION_ID("gallevo_latest_session_id"),
        INSURANCE_PERIOD("gallevo_insurance_period"),
        TRACKING_ID("gallevo_latest_tracking_id"),
        GALLEVO_CONFIGURATION("gallevo_configuration"),
        LAST_AUTHENTICATION_SUCCESS_TIMESTAMP("gallevo_last_authentication_success"),
        GALLEVO_CONFIG_VERSION("gallevo_config_version"),
        APP_INTENT_SERVICE("gallevo_app_intent_service"),
        NOTIFICATION_PROVIDER_CLASS("gallevo_notification_provider"),
        GALLEVO_SDK_CONFIG("gallevo_sdk_config"),
        LAST_SAVED_DRIVER_KEY("last_saved_driver_key"),
        DEBUG_TIMESTAMP("debug_timestamp"),
        FEEDBACK_TIMESTAMP("gallevo_latest_feedback_timestamp"),
        LAST_SDK_METRIC_TIMESTAMP("gallevo_last_sdk_metric_timestamp"),
        /**
         * These keys come from JobType, so this class and the job scheduler address the same
         * stored entries.
         */
        LAST_UPLOAD_JOB_TIMESTAMP(JobType.UPLOAD.getLastRunTimestampKey()),
        LAST_CLEANUP_JOB_TIMESTAMP(JobType.CLEANUP.getLastRunTimestampKey()),
        LAST_LAME_DUCK_WATERMARK_TIMESTAMP(JobType.LAME_DUCK_WATERMARK.getLastRunTimestampKey()),
        LAST_KILL_SWITCH_POLLER_TIMESTAMP(JobType.KILL_SWITCH_POLLER.getLastRunTimestampKey()),
        LAST_RESET_CONNECTIONS_TIMESTAMP(JobType.RESET_CONNECTIONS.getLastRunTimestampKey()),
        /**
         * The only key stored as a boolean, and written solely by getInstance.
         */
        MIGRATED("gallevo_migrated"),
        LAST_ACTIVITY("gallevo_last_activity"),
        LAST_ACTIVITY_GENERATED_AT_TIMESTAMP("gallevo_last_activity_generated_at_timestamp"),
        LAST_ACTIVITY_TIMESTAMP("gallevo_last_activity_timestamp"),
        FIRST_AUTHENTICATION_FAILURE_TIMESTAMP("gallevo_first_authentication_failure"),
        LAST_GEOFENCE_ADDITION_TIMESTAMP("gallevo_last_geofence_breach_timestamp"),
        PARTIAL_TRIP_EXISTS("partial_trip_exists"),
        DRIVER_ID("gallevo_driver_id"),
        IS_SDK_SETUP_INTERNALLY("gallevo_is_sdk_setup_internally"),
        IS_SDK_SETUP_EXTERNALLY("gallevo_is_sdk_setup_externally"),
        LOCATION_MODE_STATE("location_mode_state"),
        GOOGLE_PLAY_LOCATION_STATE("google_play_location_state"),
        LOCATION_PERMISSION_STATE("location_settings_state"),
        SEND_LOCATION_SETTING_BROADCAST("send_location_setting_broadcast"),
        LAST_POWER_SAVER_MODE_STATUS("last_power_saver_mode_status"),
        PUBLIC_KEY_FOR_ENCRYPTION("public_key_for_encryption"),
        SETTINGS_ERRORS("settings_errors"),
        SETTINGS_WARNINGS("settings_warnings"),
        GALLEVO_BINARY_SDK_CONFIG("gallevo_binary_sdk_config");

        private final String value;

        PreferenceKey(final String value) {
            this.value = value;
        }

        String getValue() {
            return value;
        }
    }

    /**
     * Keys deleted from the default preferences during migration without their values being
     * copied.
     */
    enum LegacyKey {
        GALLEVO_AUTHENTICATION_RESPONSE("gallevo_authentication_response"),
        APPLICATION_KEY_STRING("gallevo_application_key"),
        USERID("gallevo_latest_userid"),
        BUILD_VERSION("kBuildVersionKey");

        private final String value;

        LegacyKey(final String value) {
            this.value = value;
        }

        String getValue() {
            return value;
        }
    }
}
