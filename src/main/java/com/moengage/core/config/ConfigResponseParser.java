/*
 * Converts a response body into a RemoteConfig by way of JSONObject. Returns null for an empty
 * body or for any exception, such as malformed JSON, so callers must check for null.
 */
package com.moengage.core.config;

import android.text.TextUtils;

import com.moengage.core.Logger;
import com.moengage.core.model.RemoteConfig;
import com.moengage.core.request.Response;

import org.json.JSONObject;

class ConfigResponseParser {

    RemoteConfig parseConfigResponse(Response response) {
        try {
            // A null response throws here; the exception is caught below and yields null.
            if (TextUtils.isEmpty(response.responseBody)) {
                return null;
            }
            return RemoteConfig.fromJson(new JSONObject(response.responseBody));
        } catch (Exception e) {
            Logger.errorReport("RemoteConfigResponseParser parseConfigApiResponse() : Exception ", e);
            return null;
        }
    }
}
