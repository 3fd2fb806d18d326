/*
 * Validates the response from a config sync request and applies it. Parsing is delegated to
 * ConfigResponseParser. A parsed config is stored both as the raw body in CorePreferences and as
 * the parsed RemoteConfig on CoreInstance, and the last sync time is then recorded.
 */
package com.moengage.core.config;

import android.content.Context;

import com.moengage.core.CoreInstance;
import com.moengage.core.CoreUtils;
import com.moengage.core.Logger;
import com.moengage.core.CorePreferences;
import com.moengage.core.model.RemoteConfig;
import com.moengage.core.request.Response;

class ConfigResponseHandler {

    private ConfigResponseParser parser;

    ConfigResponseHandler() {
        this.parser = new ConfigResponseParser();
    }

    /**
     * Returns true only when the status is 200, the body is non-empty and no exception is thrown.
     * A body that fails to parse still returns true.
     */
    boolean handleConfigResponse(Context context, Response response) {
        try {
            if (response == null) {
                Logger.error("RemoteConfigResponseHandler handleConfigApiResponse() : response object is null.");
                return false;
            }
            if (response.responseCode != 200) {
                Logger.error("RemoteConfigResponseHandler handleConfigApiResponse() : Network Request failed, error: " + response.errorMessage);
                return false;
            }
            if (CoreUtils.isEmpty(response.responseBody)) {
                return false;
            }
            RemoteConfig remoteConfig = parser.parseConfigResponse(response);

            if (remoteConfig != null) {
                CorePreferences.getInstance(context).saveRemoteConfig(response.responseBody);
                CoreInstance.getInstance().setRemoteConfig(remoteConfig);

            }

            // Runs even when parsing returned null, so an unparseable 200 response still counts as
            // a sync and leaves the previously stored config untouched.
            CorePreferences.getInstance(context).setLastConfigSyncTime(CoreUtils.currentTimeMillis());

            return true;
        } catch (Exception e) {
            // Any exception is logged and swallowed, falling through to return false.
            Logger.errorReport("RemoteConfigResponseHandler handleConfigApiResponse() : ");
        }
        return false;
    }


}
