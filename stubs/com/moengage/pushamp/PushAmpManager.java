// Stand-in for the push SDK's campaign sync entry (not served by any registry).
package com.moengage.pushamp;

import android.content.Context;

import com.moengage.pushamp.campaign.CampaignRepository;
import com.moengage.pushamp.campaign.local.CampaignLocalStore;
import com.moengage.pushamp.campaign.remote.RemoteRepository;

public class PushAmpManager {
    private static final PushAmpManager instance = new PushAmpManager();

    public static PushAmpManager getInstance() {
        return instance;
    }

    public PushAmpSyncState getSyncState(Context context) {
        return new PushAmpSyncState(new CampaignRepository(new CampaignLocalStore(context), new RemoteRepository()));
    }
}
