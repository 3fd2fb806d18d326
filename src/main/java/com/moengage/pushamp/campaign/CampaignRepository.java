/*
 * Combines the network fetch with local storage for push-amp campaign sync. syncCampaigns calls
 * RemoteRepository and stamps the current time as the last sync time only when the result is
 * successful. A failed fetch therefore leaves the previous timestamp in place. Every other method
 * delegates straight to CampaignLocalStore, and the sync task uses these values to build the next
 * request.
 */
package com.moengage.pushamp.campaign;

import com.moengage.core.CoreUtils;
import com.moengage.core.model.AttributeEntry;
import com.moengage.core.model.RemoteConfig;
import com.moengage.pushamp.campaign.local.CampaignLocalStore;
import com.moengage.pushamp.campaign.model.CampaignSyncRequest;
import com.moengage.pushamp.campaign.model.SyncResult;
import com.moengage.pushamp.campaign.remote.RemoteRepository;

import org.json.JSONException;

public class CampaignRepository {

    private RemoteRepository remoteRepository;
    private CampaignLocalStore localStore;

    public CampaignRepository(CampaignLocalStore localStore, RemoteRepository remoteRepository) {
        this.localStore = localStore;
        this.remoteRepository = remoteRepository;
    }

    public SyncResult syncCampaigns(CampaignSyncRequest request) {

        SyncResult syncResult = remoteRepository.fetchCampaigns(request);
        // Only isSuccess matters here, so a successful sync that returns no campaigns still
        // updates the timestamp.
        if (syncResult.isSuccess) {
            localStore.saveLastSyncTime(CoreUtils.getCurrentTime());
        }
        return syncResult;
    }

    public long getLastSyncTime() {
        return localStore.getLastSyncTime();
    }

    public long getSyncInterval() {
        return localStore.getSyncInterval();
    }

    public RemoteConfig getConfig() {
        return localStore.getConfig();
    }

    public boolean isSyncRequired() {
        return localStore.isSyncRequired();
    }

    public AttributeEntry getPayload() throws JSONException {
        return localStore.getPayload();
    }
}
