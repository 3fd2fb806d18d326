/*
 * Turns a sync Response into a SyncResult. A failed or null response gives a failure result. A
 * successful response with no body, or a body without messagesInfo, gives success with no
 * campaigns. Otherwise each messagesInfo entry's data object is flattened into a string map,
 * tagged with a push source and the response-wide on_app_open flag, and collected. Entries without
 * data, or whose data fails to parse, are skipped rather than failing the whole sync. Any other
 * exception, such as an unparseable body, yields a failure result.
 */
package com.moengage.pushamp.campaign.remote;

import com.moengage.core.Logger;
import com.moengage.core.SignInState;
import com.moengage.core.request.Response;
import com.moengage.pushamp.campaign.model.SyncResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResponseParser {

    private static String messagesKey = "messagesInfo";
    private static String onAppOpenKey = "on_app_open";
    private static String dataKey = "data";

    SyncResult parseSyncResponse(Response response) {
        try {
            if (!SignInState.isResponseSuccessful(response)) {
                Logger.error("PushAmp_ResponseParser parseSyncResponse() : Sync Failed.");
                if (response != null) {
                    Logger.error(
                            "PushAmp_ResponseParser parseSyncResponse() : Error Message: "
                                    + response.errorMessage);
                }
                // A false result here means CampaignRepository does not update the last sync time.
                return new SyncResult(false);
            } else if (response.responseBody == null) {
                Logger.verbose(
                        "PushAmp_ResponseParser parseSyncResponse() :  No response campaigns to show.");
                return new SyncResult(true);
            }

            JSONObject messages =
                    new JSONObject(response.responseBody);
            // One flag covers the whole response. It defaults to false when absent and is copied
            // into every campaign map.
            boolean isOnAppOpen = messages.optBoolean(onAppOpenKey, false);
            if (!messages.has(messagesKey)) {

                return new SyncResult(true);
            }
            JSONArray messagesInfo =
                    messages.getJSONArray(messagesKey);
            List<Map<String, String>> campaignList = new ArrayList<>();
            for (int i = 0; i < messagesInfo.length(); i++) {
                Map<String, String> applicableCampaign =
                        parsePayloadToMap(messagesInfo.getJSONObject(i), isOnAppOpen);
                if (applicableCampaign != null) {
                    campaignList.add(applicableCampaign);
                }
            }
            return new SyncResult(true, campaignList);
        } catch (Exception e) {
            Logger.errorReport("PushAmp_ResponseParser parseSyncResponse() : Exception ",e);
            return new SyncResult(false);
        }
    }

    /**
     * Returns null to skip an entry. A JSONException inside one entry is caught here, so the
     * remaining entries still parse.
     */
    private Map<String, String> parsePayloadToMap(
            JSONObject messageInfo, boolean isOnAppOpen) {
        try {
            if (!messageInfo.has(dataKey)) {
                return null;
            }
            Map<String, String> payload =
                    jsonToMap(messageInfo.getJSONObject(dataKey));
            if (payload == null) {
                return null;
            }
            addPushSource(payload);
            addAppOpenFlag(payload, isOnAppOpen);
            return payload;
        } catch (JSONException e) {
            Logger.errorReport("PushAmp_ResponseParser jsonPayloadToMap() : Exception ", e);
            return null;
        }
    }

    private Map<String, String> jsonToMap(JSONObject jsonObject)
            throws JSONException {
        Map<String, String> payload = new HashMap<>(jsonObject.length());
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Any key whose value fails getString throws JSONException, which drops that whole
            // entry in parsePayloadToMap.
            payload.put(key, jsonObject.getString(key));
        }
        return payload;
    }

    private void addPushSource(Map<String, String> payload) {
        // Written after the server data is copied, so it overwrites any moe_push_source key sent
        // by the server.
        payload.put("moe_push_source", "remote_inbox");
    }

    private void addAppOpenFlag(Map<String, String> payload, boolean isAppOpen) {
        // Stored as "true" or "false" because the map holds only strings. It likewise overwrites
        // any server-sent from_appOpen key.
        payload.put("from_appOpen", Boolean.toString(isAppOpen));
    }
}
