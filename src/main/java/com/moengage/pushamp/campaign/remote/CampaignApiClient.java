/*
 * Sends the push-amp sync request as an HTTP POST to the v1/getAndroidInboxMessages path under the
 * base URI and returns the raw Response. Any exception while building or executing the request is
 * logged and becomes a null return. ResponseParser then reports that null as a failed sync.
 */
package com.moengage.pushamp.campaign.remote;

import android.net.Uri;
import android.os.Build;

import com.moengage.core.Logger;
import com.moengage.core.request.NetworkClient;
import com.moengage.core.request.NetworkRequestBuilder;
import com.moengage.core.request.Response;
import com.moengage.core.utils.JsonBuilder;
import com.moengage.core.utils.QueryParamsBuilder;
import com.moengage.pushamp.campaign.model.CampaignSyncRequest;

import org.json.JSONException;
import org.json.JSONObject;

class CampaignApiClient {

    Response sendSyncRequest(CampaignSyncRequest request) {
        try {
            Uri endPoint =
                    QueryParamsBuilder.getBaseUriBuilder().appendEncodedPath("v1/getAndroidInboxMessages").build();
            NetworkRequestBuilder requestBuilder =
                    QueryParamsBuilder.getRequestBuilder(endPoint, NetworkRequestBuilder.HttpMethod.POST,
                            request.name);
            requestBuilder.setBody(createJsonBody(request));

            Response response = new NetworkClient(requestBuilder.build()).execute();
            return response;
        } catch (Exception e) {
            Logger.error("PushAmp_ApiManager fetchCampaignsFromServer() : Exception ",e);
        }
        return null;
    }

    /**
     * Nests all attributes under a single query_params key. The device model from Build.MODEL is
     * added beside the app-open flag, and last_updated is sent as a decimal string, so a time of
     * 1500 becomes "1500".
     */
    private JSONObject createJsonBody(CampaignSyncRequest req)
            throws JSONException {
        JSONObject output = new JSONObject();
        JsonBuilder kvRequest = req.value;
        kvRequest.putBoolean("on_app_open", req.isAppOpen);
        kvRequest.putString("model", Build.MODEL);
        kvRequest.putString("last_updated", Long.toString(req.lastUpdatedTime));
        output.put("query_params", kvRequest.build());
        return output;
    }
}
