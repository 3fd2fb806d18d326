// Stand-in for the push SDK's in-app statistics (not served by any registry): counts primary
// clicks per campaign.
package com.moengage.inapp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class InAppEventTracker {
    private static final InAppEventTracker instance = new InAppEventTracker();
    private final Map<String, Integer> primaryClicks = new HashMap<>();

    public static InAppEventTracker getInstance(Context context) {
        return instance;
    }

    public synchronized void trackPrimaryClick(String campaignId) {
        Integer count = primaryClicks.get(campaignId);
        primaryClicks.put(campaignId, count == null ? 1 : count + 1);
    }
}
