/*
 * Holds the SDK's server-controlled settings. Each one starts from a ConfigDefaults value and is
 * overwritten only when its key is present in a JSON response. fromJson builds a fresh config and
 * reads each known key through a setter. On the way it multiplies several intervals by 1000 and
 * uses parseState to turn "blocked" and "allowed" strings into booleans. Allowed and excluded
 * event sets are merged with their defaults, while the lists and source extensions are replaced
 * outright. Any parse failure throws away the whole object and returns null. equals compares only
 * some of the fields.
 */
package com.moengage.core.model;

import com.moengage.core.Logger;
import com.moengage.core.SignInState;
import com.moengage.core.config.ConfigDefaults;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {

    /**
     * Starts from ConfigDefaults.isDebugEnabled and is overridden by le_s; a state string that is
     * not recognised falls back to that same default.
     */
    private boolean enabled = ConfigDefaults.isDebugEnabled;

    private String pushToken = ConfigDefaults.appId;

    /**
     * Kept only when m_s_t is positive, and stored as the received value times 1000.
     */
    private long cacheTime = ConfigDefaults.syncIntervalMillis;

    /**
     * Null until b_e is present; a received list replaces it rather than adding to it.
     */
    private List<String> blacklist;

    private boolean sendEnabled = ConfigDefaults.isSyncEnabled;

    private boolean inAppEnabled = ConfigDefaults.isLoggingEnabled;

    private boolean geofenceEnabled = ConfigDefaults.isNotificationEnabled;

    private boolean notificationEnabled = ConfigDefaults.isCacheEnabled;

    /**
     * Taken from e_b_c exactly as received, with no scaling and no range check.
     */
    private int batchCount = ConfigDefaults.maxRetryCount;

    /**
     * Set from d_s_r_i times 1000; unlike cacheTime, a zero or negative value is stored as it is.
     */
    private long retryInterval = ConfigDefaults.retryIntervalMillis;

    /**
     * Filled in the constructor from ConfigDefaults.pushEventsToTrack; entries from f_e are added
     * on top, so server events add to the defaults instead of replacing them.
     */
    private Set<String> allowedEvents = new HashSet<>();

    /**
     * Created in the constructor from ConfigDefaults.clickEventsToTrack and extended with entries
     * from d_t_w_e.
     */
    private Set<String> excludedEvents;

    private boolean pushFilterEnabled = ConfigDefaults.isEventTrackingEnabled;

    /**
     * Read from p_f_t as received, without the factor of 1000 applied to other intervals.
     */
    private long pushFilterTime = ConfigDefaults.pushFilterTime;

    private long campaignIdExpiry = ConfigDefaults.campaignIdExpiry;

    private boolean dataTracking = ConfigDefaults.isDataSyncPending;


    private long dataTrackingSyncTime = ConfigDefaults.dataTrackingSyncTime;

    private long userActionTime = ConfigDefaults.userActionTime;

    private long sessionIdDelay = ConfigDefaults.sessionIdDelay;

    /**
     * No method in this class assigns it, so it keeps its initial default.
     */
    private long pushAmpSyncInterval = ConfigDefaults.syncIntervalMillis;

    /**
     * Empty by default; src_ext replaces it, unless the parsed set is null.
     */
    private Set<String> sourceExtensions = new HashSet<>();

    /**
     * Assigned in the constructor from ConfigDefaults.isRemoteConfigLoaded, then overridden by
     * mi_p_s when that key is present.
     */
    private boolean miPushEnabled;

    /**
     * Filled from b_uid_r and replaced as a whole; it stays null when the key is absent.
     */
    private List<String> whitelist;

    /**
     * Mi Push app id
     */
    private String miAppId;

    /**
     * Mi Push app key
     */
    private String miAppKey;

    /**
     * Copies the defaults into fresh HashSets, so adding server entries later never changes the
     * ConfigDefaults collections.
     */
    public RemoteConfig() {
        allowedEvents.addAll(ConfigDefaults.pushEventsToTrack);
        excludedEvents = new HashSet<>();
        excludedEvents.addAll(ConfigDefaults.clickEventsToTrack);
        miPushEnabled = ConfigDefaults.isRemoteConfigLoaded;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setBlacklist(List<String> blacklist) {
        this.blacklist = blacklist;
    }

    public void setSendEnabled(boolean sendEnabled) {
        this.sendEnabled = sendEnabled;
    }

    public void setInAppEnabled(boolean inAppEnabled) {
        this.inAppEnabled = inAppEnabled;
    }

    public void setGeofenceEnabled(boolean geofenceEnabled) {
        this.geofenceEnabled = geofenceEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public void setBatchCount(int batchCount) {
        this.batchCount = batchCount;
    }

    public void setRetryInterval(long retryInterval) {
        this.retryInterval = retryInterval;
    }

    /**
     * Returns the set itself, so any change a caller makes also changes this config.
     */
    public Set<String> getAllowedEvents() {
        return allowedEvents;
    }

    public void addAllowedEvents(Set<String> allowedEvents) {
        if (this.allowedEvents == null) {
            allowedEvents = ConfigDefaults.pushEventsToTrack;
        }
        // A null argument adds nothing; otherwise its entries are merged in and duplicates
        // collapse into one.
        if (allowedEvents != null) {
            this.allowedEvents.addAll(allowedEvents);
        }
    }

    /**
     * Merges into the existing set; a null argument is ignored.
     */
    public void addExcludedEvents(Set<String> excludedEvents) {
        if (excludedEvents != null) {
            this.excludedEvents.addAll(excludedEvents);
        }
    }

    public void setPushFilterEnabled(boolean pushFilterEnabled) {
        this.pushFilterEnabled = pushFilterEnabled;
    }

    public void setPushFilterTime(long pushFilterTime) {
        this.pushFilterTime = pushFilterTime;
    }

    public void setCampaignIdExpiry(long campaignIdExpiry) {
        this.campaignIdExpiry = campaignIdExpiry;
    }

    public int getBatchCount() {
        return batchCount;
    }

    public long getRetryInterval() {
        return retryInterval;
    }

    public Set<String> getExcludedEvents() {
        return excludedEvents;
    }

    public long getPushAmpSyncInterval() {
        return pushAmpSyncInterval;
    }

    public boolean isSendEnabled() {
        return sendEnabled;
    }

    public boolean isGeofenceEnabled() {
        return geofenceEnabled;
    }

    public boolean isInAppEnabled() {
        return inAppEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMiPushEnabled() {
        return miPushEnabled;
    }

    public boolean isPushFilterEnabled() {
        return pushFilterEnabled;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public boolean isDataTracking() {
        return dataTracking;
    }

    public void setDataTracking(boolean dataTracking) {
        this.dataTracking = dataTracking;
    }

    public long getPushFilterTime() {
        return pushFilterTime;
    }

    public long getCampaignIdExpiry() {
        return campaignIdExpiry;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setDataTrackingSyncTime(long dataTrackingSyncTime) {
        this.dataTrackingSyncTime = dataTrackingSyncTime;
    }

    public long getDataTrackingSyncTime() {
        return dataTrackingSyncTime;
    }

    public void setSessionIdDelay(long sessionIdDelay) {
        this.sessionIdDelay = sessionIdDelay;
    }

    public long getSessionIdDelay() {
        return sessionIdDelay;
    }

    /**
     * Stores the caller's set itself, so later changes to that set show up here.
     */
    public void setSourceExtensions(Set<String> set) {
        sourceExtensions = set;
    }

    public Set<String> getSourceExtensions() {
        return sourceExtensions;
    }

    public void setUserActionTime(long userActionTime) {
        this.userActionTime = userActionTime;
    }

    public long getUserActionTime() {
        return userActionTime;
    }

    public void setMiPushEnabled(boolean miPushEnabled) {
        this.miPushEnabled = miPushEnabled;
    }


    public void setWhitelist(List<String> whitelist) {
        this.whitelist = whitelist;
    }

    public List<String> getWhitelist() {
        return whitelist;
    }

    public void setMiAppId(String miAppId) {
        this.miAppId = miAppId;
    }

    public String getMiAppId() {
        return miAppId;
    }

    public void setMiAppKey(String miAppKey) {
        this.miAppKey = miAppKey;
    }

    public String getMiAppKey() {
        return miAppKey;
    }

    public String getPushToken() {
        return pushToken;
    }

    public List<String> getBlacklist() {
        return blacklist;
    }

    /**
     * Compares the numeric and boolean settings, the token, the lists and the event sets.
     * miPushEnabled, sourceExtensions, pushAmpSyncInterval and the Mi app id and key are left out,
     * so two configs that differ only in those fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || RemoteConfig.class != o.getClass()) return false;

        RemoteConfig that = (RemoteConfig) o;

        if (enabled != that.enabled) return false;
        if (cacheTime != that.cacheTime) return false;
        if (sendEnabled != that.sendEnabled) return false;
        if (inAppEnabled != that.inAppEnabled) return false;
        if (geofenceEnabled != that.geofenceEnabled) return false;
        if (notificationEnabled != that.notificationEnabled) return false;
        if (batchCount != that.batchCount) return false;
        if (retryInterval != that.retryInterval) return false;
        if (pushFilterEnabled != that.pushFilterEnabled) return false;
        if (pushFilterTime != that.pushFilterTime) return false;
        if (campaignIdExpiry != that.campaignIdExpiry) return false;
        if (dataTracking != that.dataTracking) return false;
        if (dataTrackingSyncTime != that.dataTrackingSyncTime) return false;
        if (userActionTime != that.userActionTime) return false;
        if (sessionIdDelay != that.sessionIdDelay) return false;
        // Null-aware comparisons: two null fields match, but a null field and a non-null field do
        // not.
        if (pushToken != null ? !pushToken.equals(that.pushToken) : that.pushToken != null) return false;
        if (blacklist != null ? !blacklist.equals(that.blacklist) : that.blacklist != null) return false;
        if (allowedEvents != null ? !allowedEvents.equals(that.allowedEvents) : that.allowedEvents != null) return false;
        if (excludedEvents != null ? !excludedEvents.equals(that.excludedEvents) : that.excludedEvents != null) return false;
        return whitelist != null ? whitelist.equals(that.whitelist) : that.whitelist == null;
    }

    /**
     * @param jsonObject
     * @return Return RemoteConfiguration object build from json response, or null if parsing fails.
     */
    public static RemoteConfig fromJson(JSONObject jsonObject) {
        // A single try covers every key, so one value that getInt or getLong cannot convert drops
        // the entire config and the method returns null.
        try {
            RemoteConfig config = new RemoteConfig();

            // Each key is checked with has first, so a missing key leaves the constructor default
            // in place.
            if (jsonObject.has("le_s")) {
                config.setEnabled(parseState(jsonObject, "le_s", ConfigDefaults.isDebugEnabled));
            }
            if (jsonObject.has("le_tkn")) {
                config.setPushToken(jsonObject.getString("le_tkn"));
            }
            // Example: an m_s_t of 30 stores 30000, while 0 or -5 is skipped and the default
            // stays.
            if (jsonObject.has("m_s_t")) {
                long interval = jsonObject.getLong("m_s_t");
                if (interval > 0) {
                    config.setCacheTime(interval * 1000);
                }
            }
            if (jsonObject.has("b_e")) {
                config.setBlacklist(SignInState.jsonArrayToList(jsonObject.getJSONArray("b_e")));
            }
            if (jsonObject.has("a_s")) {
                config.setSendEnabled(parseState(jsonObject, "a_s", ConfigDefaults.isSyncEnabled));
            }
            if (jsonObject.has("i_s")) {
                config.setInAppEnabled(parseState(jsonObject, "i_s", ConfigDefaults.isLoggingEnabled));
            }
            if (jsonObject.has("g_s")) {
                config.setGeofenceEnabled(parseState(jsonObject, "g_s", ConfigDefaults.isNotificationEnabled));
            }
            if (jsonObject.has("in_s")) {
                config.setNotificationEnabled(parseState(jsonObject, "in_s", ConfigDefaults.isCacheEnabled));
            }
            if (jsonObject.has("e_b_c")) {
                config.setBatchCount(jsonObject.getInt("e_b_c"));
            }
            // There is no positivity check here: a d_s_r_i of -2 stores -2000.
            if (jsonObject.has("d_s_r_i")) {
                config.setRetryInterval(jsonObject.getLong("d_s_r_i") * 1000);
            }
            // Adds the received events to the default allowed events rather than replacing them.
            if (jsonObject.has("f_e")) {
                config.addAllowedEvents(SignInState.jsonArrayToSet(jsonObject.getJSONArray("f_e")));
            }
            if (jsonObject.has("p_f_s")) {
                config.setPushFilterEnabled(parseState(jsonObject, "p_f_s", ConfigDefaults.isEventTrackingEnabled));
            }
            if (jsonObject.has("p_f_t")) {
                config.setPushFilterTime(jsonObject.getLong("p_f_t"));
            }
            // Like p_f_t, cid_ex is stored without being multiplied by 1000.
            if (jsonObject.has("cid_ex")) {
                config.setCampaignIdExpiry(jsonObject.getLong("cid_ex"));
            }
            if (jsonObject.has("d_t")) {
                config.setDataTracking(parseState(jsonObject, "d_t", ConfigDefaults.isDataSyncPending));
            }
            if (jsonObject.has("dt_s_t")) {
                // Example: a dt_s_t of 60 stores 60000.
                config.setDataTrackingSyncTime(jsonObject.getLong("dt_s_t") * 1000);
            }
            if (jsonObject.has("d_t_w_e")) {
                config.addExcludedEvents(SignInState.jsonArrayToSet(jsonObject.getJSONArray("d_t_w_e")));
            }
            if (jsonObject.has("u_a_c_t")) {
                config.setUserActionTime(jsonObject.getLong("u_a_c_t") * 1000);
            }
            if (jsonObject.has("b_uid_r")) {
                config.setWhitelist(SignInState.jsonArrayToList(jsonObject.getJSONArray("b_uid_r")));
            }
            if (jsonObject.has("s_i_d")) {
                config.setSessionIdDelay(jsonObject.getLong("s_i_d") * 1000);
            }

            // If the helper returns null, the empty default stays; a non-null set replaces it.
            if (jsonObject.has("src_ext")) {
                Set<String> list = SignInState.jsonArrayToSet(jsonObject.getJSONArray("src_ext"));
                if (list != null) {
                    config.setSourceExtensions(list);
                }
            }

            if (jsonObject.has("mi_app_id")) {
                config.setMiAppId(jsonObject.getString("mi_app_id"));
            }

            if (jsonObject.has("mi_app_key")) {
                config.setMiAppKey(jsonObject.getString("mi_app_key"));
            }

            // As with the other states, a value other than "blocked" or "allowed" resets the field
            // to its default.
            if (jsonObject.has("mi_p_s")) {
                config.setMiPushEnabled(parseState(jsonObject, "mi_p_s", ConfigDefaults.isRemoteConfigLoaded));
            }
            return config;
        } catch (Exception e) {
            Logger.errorReport("RemoteConfiguration parseConfigApiResponse() : Exception ", e);
        }
        return null;
    }

    /**
     * Maps "blocked" to false and "allowed" to true; any other value gives the default.
     */
    private static boolean parseState(JSONObject jsonObject, String key, boolean defaultValue) {
        // Only JSONException is caught here, and it is logged before the default is returned.
        try {
            String value = jsonObject.getString(key);
            // Matching is exact and case-sensitive, so "Allowed" or "BLOCKED" falls through to the
            // default.
            switch (value) {
                case "blocked":
                    return false;
                case "allowed":
                    return true;
            }
        } catch (JSONException e) {
            Logger.errorReport(" getStateFromResponse ", e);
        }
        return defaultValue;
    }
}
