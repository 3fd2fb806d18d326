/*
 * Reads and writes push-amp sync data kept by the core module. The last sync time and the
 * sync-required flag go through CorePreferences for the stored context. The interval and config
 * come from CoreInstance's remote config. getPayload builds the base request attributes with
 * QueryParamsBuilder, and these become the payload of a CampaignSyncRequest.
 */
package com.moengage.pushamp.campaign.local;

import android.content.Context;

import com.moengage.core.CoreInstance;
import com.moengage.core.CorePreferences;
import com.moengage.core.model.AttributeEntry;
import com.moengage.core.model.RemoteConfig;
import com.moengage.core.utils.QueryParamsBuilder;

import org.json.JSONException;

public class CampaignLocalStore {

    private Context context;

    public CampaignLocalStore(Context context) {
        this.context = context;
    }

    public void saveLastSyncTime(long time) {
        CorePreferences.getInstance(context).setLastPushAmpSyncTime(time);
    }

    public long getLastSyncTime() {
        return CorePreferences.getInstance(context).getLastPushAmpSyncTime();
    }

    /**
     * Read from the current remote config on each call rather than cached in this store.
     */
    public long getSyncInterval() {
        return CoreInstance.getInstance().getRemoteConfig().getPushAmpSyncInterval();
    }

    public RemoteConfig getConfig() {
        return CoreInstance.getInstance().getRemoteConfig();
    }

    public boolean isSyncRequired() {
        return CorePreferences.getInstance(context).isPushAmpSyncRequired();
    }

    public AttributeEntry getPayload() throws JSONException {
        return QueryParamsBuilder.getBaseRequest(context);
    }
}
