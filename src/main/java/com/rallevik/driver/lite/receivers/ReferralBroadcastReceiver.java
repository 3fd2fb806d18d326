/*
 * Reads the referrer extra of a broadcast, splits it into key=value pairs on '&', and looks up
 * three UTM keys. Any exception raised by the parsing is caught and printed.
 */
package com.rallevik.driver.lite.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReferralBroadcastReceiver extends BroadcastReceiver {

    String utmSourceKey = "utm_source", utmContentKey = "utm_content", utmCampaignKey = "utm_campaign";

    /**
     * Finds the first pair that contains key anywhere and returns its segment after the first '=',
     * or returns an empty string when no pair matches. For 'utm_source=abc&utm_content=x' and key
     * utm_content, the result is 'x'. A matching pair with no '=' throws
     * ArrayIndexOutOfBoundsException, which onReceive catches.
     */
    private String extractParameter(String key, String[] referParts){
        for (String keyValPair : referParts) {
            if (keyValPair.contains(key)) {
                return keyValPair.split("=")[1];
            }
        }
        return "";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            String referralData = intent.getStringExtra("referrer");
            // A missing or empty extra returns before any logging or parsing.
            if (referralData == null || referralData.equals("")) return;

            Log.v("Referral Received - ", referralData);

            String[] referParams = referralData.split("&");

            // The extracted values are not used further
            extractParameter(utmSourceKey, referParams);
            extractParameter(utmContentKey, referParams);

            extractParameter(utmCampaignKey, referParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
