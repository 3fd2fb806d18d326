// Stand-in for the push SDK's advertising id holder (not served by any registry).
package com.moengage.core;

public class AdvertisingInfo {

    public static class AdvertisingIdInfo {
        private final String advertisingId;
        private final boolean limitedAdTracking;

        public AdvertisingIdInfo(String advertisingId, boolean limitedAdTracking) {
            this.advertisingId = advertisingId;
            this.limitedAdTracking = limitedAdTracking;
        }

        public String getAdvertisingId() {
            return advertisingId;
        }

        public boolean isLimitedAdTracking() {
            return limitedAdTracking;
        }
    }
}
