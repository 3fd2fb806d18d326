// Stand-in for the push SDK's campaign sync state (not served by any registry): syncs when the
// store asks for it and the interval has passed, and hands the fetched campaigns to the push
// handler.
package com.moengage.pushamp;

import android.content.Context;

import com.moengage.core.CoreUtils;
import com.moengage.pushamp.campaign.CampaignRepository;
import com.moengage.pushamp.campaign.model.CampaignSyncRequest;
import com.moengage.pushamp.campaign.model.SyncResult;
import com.moengage.pushbase.b;

import java.util.Map;

public class PushAmpSyncState {
    public final CampaignRepository repository;

    public PushAmpSyncState(CampaignRepository repository) {
        this.repository = repository;
    }

    public boolean shouldSync() {
        return repository.isSyncRequired()
                && CoreUtils.getCurrentTime() - repository.getLastSyncTime() >= repository.getSyncInterval();
    }

    public SyncResult syncCampaigns(Context context, CampaignSyncRequest request) {
        SyncResult result = repository.syncCampaigns(request);
        if (result.isSuccess) {
            for (Map<String, String> campaign : result.campaigns) {
                b.b().a(context, campaign);
            }
        }
        return result;
    }
}
