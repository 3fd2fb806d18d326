/*
 * Background task that performs one push-amp campaign sync. It asks PushAmpManager for the current
 * sync state and stops early if that state says no sync is needed. Otherwise it builds a
 * CampaignSyncRequest from the repository's payload, its last sync time and the app-open flag, and
 * hands it to the state to sync. The optional JobRequest is notified only after a sync attempt
 * that threw nothing. Exceptions are logged, and the inherited result is returned in every case.
 */
package com.moengage.pushamp.campaign.remote;

import android.content.Context;

import com.moengage.core.Logger;
import com.moengage.core.dispatch.BaseTask;
import com.moengage.core.dispatch.TaskResult;
import com.moengage.core.model.JobRequest;
import com.moengage.pushamp.PushAmpManager;
import com.moengage.pushamp.PushAmpSyncState;
import com.moengage.pushamp.campaign.model.CampaignSyncRequest;

public class PushAmpSyncTask extends BaseTask {

    private boolean isAppOpen;
    private JobRequest callback;

    public PushAmpSyncTask(Context context, boolean isAppOpen, JobRequest callback) {
        super(context);
        this.isAppOpen = isAppOpen;
        this.callback = callback;
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.verbose("PushAmp_PushAmpServerSyncTask execute() : Executing task");
            PushAmpSyncState state = PushAmpManager.getInstance().getSyncState(context);
            // A skipped sync returns here without notifying the callback.
            if (!state.shouldSync()) {
                return result;
            }

            CampaignSyncRequest request =
                    new CampaignSyncRequest(state.repository.getPayload(),
                            state.repository.getLastSyncTime(), isAppOpen);
            state.syncCampaigns(context, request);
            // A null callback is allowed. When one is present, the JobRequest is passed to its own
            // callback's jobComplete.
            if (callback != null) {
                callback.callback.jobComplete(callback);
            }
            Logger.verbose("PushAmp_PushAmpServerSyncTask execute() : Task Complete");
        } catch (Exception e) {
            Logger.error("PushAmp_PushAmpServerSyncTask execute() : Exception: ", e);
        }
        return result;
    }

    @Override
    public boolean isReady() {
        // The task has no precondition to wait for.
        return true;
    }

    @Override
    public String getTag() {
        return "PUSH_AMP_SERVER_SYNC_TASK";
    }
}
