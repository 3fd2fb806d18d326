// Stand-in for the push SDK's in-app click details (not served by any registry).
package com.moengage.inapp;

public class InAppClickInfo {
    public final CampaignInfo campaignInfo;

    public InAppClickInfo(CampaignInfo campaignInfo) {
        this.campaignInfo = campaignInfo;
    }

    public static class CampaignInfo {
        public final String campaignId;

        public CampaignInfo(String campaignId) {
            this.campaignId = campaignId;
        }
    }
}
