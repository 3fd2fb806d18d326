// Stand-in for the push SDK's config API call (not served by any registry): posts the body to
// the config endpoint of the app on the push server (see QueryParamsBuilder for its address).
package com.moengage.core;

import com.moengage.core.request.NetworkClient;
import com.moengage.core.request.Response;
import com.moengage.core.utils.QueryParamsBuilder;

import org.json.JSONObject;

public class NetworkRequestBuilder {

    public static Response sendRequest(String appId, JSONObject body) throws Exception {
        com.moengage.core.request.NetworkRequestBuilder builder = QueryParamsBuilder.createRequest(
                QueryParamsBuilder.getBaseUriBuilder().appendEncodedPath("v3/sdkconfig").appendPath(appId).build(),
                com.moengage.core.request.NetworkRequestBuilder.HttpMethod.POST, appId);
        return new NetworkClient(builder.setBody(body).build()).execute();
    }
}
