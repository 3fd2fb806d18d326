/*
 * Background task tagged SYNC_CONFIG that fetches remote configuration. It reads the app id,
 * builds a request body holding the query parameters, and sends it. The response goes to
 * ConfigResponseHandler, whose success flag is written into the inherited result through
 * setEnabled.
 */
package com.moengage.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.moengage.core.CoreUtils;
import com.moengage.core.Logger;
import com.moengage.core.NetworkRequestBuilder;
import com.moengage.core.dispatch.BaseTask;
import com.moengage.core.dispatch.TaskResult;
import com.moengage.core.utils.QueryParamsBuilder;
import com.moengage.core.request.Response;

import org.json.JSONObject;

public class ConfigSyncTask extends BaseTask {


    private Context context;

    public ConfigSyncTask(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public TaskResult execute() {
        Logger.verbose("ConfigApiNetworkTask : executing Task");
        try {
            String appId = CoreUtils.getAppId(context);
            if (TextUtils.isEmpty(appId)) {
                Logger.error("ConfigApiNetworkTask execute(): Cannot make config api sync request without app id.");
                // Returns the inherited result without calling setEnabled, so no request is made.
                return result;
            }
            JSONObject requestBody = new JSONObject();
            requestBody.put("query_params", QueryParamsBuilder.getInstance(context).build());
            // If the response is null, the handler treats it as a failure and returns false.
            Response response = NetworkRequestBuilder.sendRequest(appId, requestBody);
            boolean isSuccess = new ConfigResponseHandler().handleConfigResponse(context, response);
            result.setEnabled(isSuccess);
        } catch (Exception e) {
            // On an exception setEnabled is skipped, so the result keeps whatever state it already
            // had.
            Logger.errorReport("ConfigApiNetworkTask : execute", e);
        }
        Logger.verbose("ConfigApiNetworkTask : execution completed");
        return result;
    }

    @Override
    public boolean isReady() {
        // There are no preconditions; the app id check happens inside execute instead.
        return true;
    }

    @Override
    public String getTag() {
        return "SYNC_CONFIG";
    }
}
