/*
 * Carries the base request attributes, plus the last sync time and the app-open flag that
 * CampaignApiClient writes into the request body.
 */
package com.moengage.pushamp.campaign.model;

import com.moengage.core.model.AttributeEntry;

public class CampaignSyncRequest extends AttributeEntry {

    public final boolean isAppOpen;
    public final long lastUpdatedTime;

    public CampaignSyncRequest(AttributeEntry payload, long lastUpdatedTime, boolean isAppOpen) {
        super(payload);
        this.lastUpdatedTime = lastUpdatedTime;
        this.isAppOpen = isAppOpen;
    }
}
