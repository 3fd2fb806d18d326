/*
 * Network side of the campaign sync. It sends the request through CampaignApiClient and converts
 * the Response, or the null returned on error, into a SyncResult with ResponseParser.
 */
package com.moengage.pushamp.campaign.remote;

import com.moengage.core.Logger;
import com.moengage.pushamp.campaign.model.CampaignSyncRequest;
import com.moengage.pushamp.campaign.model.SyncResult;

public class RemoteRepository {

    private CampaignApiClient apiClient;
    private ResponseParser responseParser;

    public RemoteRepository() {
        apiClient = new CampaignApiClient();
        responseParser = new ResponseParser();
    }

    public SyncResult fetchCampaigns(CampaignSyncRequest request) {
        Logger.verbose(
                "PushAmp_RemoteRepository fetchCampaignsFromServer() : Will fetch campaigns from"
                        + " server.");

        // The parser also receives a null response, so failures while sending still produce a
        // SyncResult instead of an exception.
        return responseParser.parseSyncResponse(apiClient.sendSyncRequest(request));
    }
}
