// Stand-in for the push SDK's campaign sync result (not served by any registry).
package com.moengage.pushamp.campaign.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SyncResult {
    public final boolean isSuccess;
    public final List<Map<String, String>> campaigns;

    public SyncResult(boolean isSuccess) {
        this(isSuccess, Collections.<Map<String, String>>emptyList());
    }

    public SyncResult(boolean isSuccess, List<Map<String, String>> campaigns) {
        this.isSuccess = isSuccess;
        this.campaigns = campaigns;
    }
}
