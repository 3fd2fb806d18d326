// Stand-in for the push SDK's preference store (not served by any registry): the values the
// vendored com.moengage files read and write, kept in the app's SharedPreferences.
package com.moengage.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class CorePreferences {
    private static CorePreferences instance;
    private final SharedPreferences prefs;

    private CorePreferences(Context context) {
        prefs = context.getSharedPreferences("push_sdk_core", Context.MODE_PRIVATE);
    }

    public static synchronized CorePreferences getInstance(Context context) {
        if (instance == null) {
            instance = new CorePreferences(context.getApplicationContext());
        }
        return instance;
    }

    public String getAppId() { return prefs.getString("app_id", null); }
    void setAppId(String appId) { prefs.edit().putString("app_id", appId).apply(); }

    public String getAppVersionName() { return prefs.getString("app_version_name", null); }
    public String getDeviceId() { return prefs.getString("device_id", null); }
    void setDeviceId(String deviceId) { prefs.edit().putString("device_id", deviceId).apply(); }
    public String getGaid() { return prefs.getString("gaid", null); }
    public void setGaid(String gaid) { prefs.edit().putString("gaid", gaid).apply(); }
    public String getPushToken() { return prefs.getString("push_token", null); }
    public void setPushToken(String token) { prefs.edit().putString("push_token", token).apply(); }
    public String getMiPushToken() { return prefs.getString("mi_push_token", null); }
    public void setPushService(String service) { prefs.edit().putString("push_service", service).apply(); }

    public boolean isAdvertisingIdDisabled() { return prefs.getBoolean("ad_id_disabled", false); }
    public boolean isDataTrackingDisabled() { return prefs.getBoolean("data_tracking_disabled", false); }
    public boolean isDeviceInfoDisabled() { return prefs.getBoolean("device_info_disabled", false); }
    public boolean isInAppDisabled() { return prefs.getBoolean("in_app_disabled", false); }
    public boolean isPushDisabled() { return prefs.getBoolean("push_disabled", false); }
    public boolean isDebugLoggingEnabled() { return prefs.getBoolean("debug_logging", false); }

    public boolean isDeviceRegistered() { return prefs.getBoolean("device_added", false); }
    public void setDeviceAddStatus(boolean added) { prefs.edit().putBoolean("device_added", added).apply(); }
    public void setFcmTokenPresent(boolean present) { prefs.edit().putBoolean("fcm_token_present", present).apply(); }
    public void setMiTokenPresent(boolean present) { prefs.edit().putBoolean("mi_token_present", present).apply(); }

    public String getRemoteConfigJson() { return prefs.getString("remote_config", null); }
    public void saveRemoteConfig(String json) { prefs.edit().putString("remote_config", json).apply(); }
    public void setLastConfigSyncTime(long time) { prefs.edit().putLong("last_config_sync", time).apply(); }
    public void markConfigLoaded() { prefs.edit().putBoolean("config_loaded", true).apply(); }

    public Set<String> getPersistedAllowedEvents() { return prefs.getStringSet("allowed_events", null); }
    void persistAllowedEvents(Set<String> events) { prefs.edit().putStringSet("allowed_events", new HashSet<>(events)).apply(); }

    public long getLastPushAmpSyncTime() { return prefs.getLong("last_push_amp_sync", 0); }
    public void setLastPushAmpSyncTime(long time) { prefs.edit().putLong("last_push_amp_sync", time).apply(); }
    public boolean isPushAmpSyncRequired() { return prefs.getBoolean("push_amp_sync_required", true); }
}
