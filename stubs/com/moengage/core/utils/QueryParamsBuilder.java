// Stand-in for the push SDK's request helpers (not served by any registry): the base address of
// the push server comes from the system property "push.sdk.base.url" (default: this machine).
package com.moengage.core.utils;

import android.content.Context;
import android.net.Uri;

import com.moengage.core.CorePreferences;
import com.moengage.core.CoreUtils;
import com.moengage.core.model.AttributeEntry;
import com.moengage.core.request.NetworkRequestBuilder;

import org.json.JSONException;

public class QueryParamsBuilder {

    public static Uri.Builder getBaseUriBuilder() {
        return Uri.parse(System.getProperty("push.sdk.base.url", "http://localhost:8090")).buildUpon();
    }

    public static NetworkRequestBuilder createRequest(Uri uri, NetworkRequestBuilder.HttpMethod method, String appId) {
        return new NetworkRequestBuilder(uri, method).addHeader("MOE-APPKEY", appId);
    }

    public static NetworkRequestBuilder getRequestBuilder(Uri uri, NetworkRequestBuilder.HttpMethod method, String appId) {
        return createRequest(uri, method, appId);
    }

    /** The parameters every request carries: app id, device id and the time of the request. */
    public static JsonBuilder getDefaultParams(Context context) throws JSONException {
        return new JsonBuilder()
                .put("app_id", CorePreferences.getInstance(context).getAppId())
                .put("device_id", CoreUtils.getDeviceId(context))
                .put("request_time", CoreUtils.getRequestTime());
    }

    public static JsonBuilder getInstance(Context context) throws JSONException {
        return getDefaultParams(context);
    }

    public static AttributeEntry getBaseRequest(Context context) throws JSONException {
        return new AttributeEntry(CorePreferences.getInstance(context).getAppId(), getDefaultParams(context), "sdk");
    }
}
