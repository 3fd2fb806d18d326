// Stand-in for the push SDK's in-app message manager (not served by any registry): in-app
// marketing messages are not rebuilt, so it only keeps the pending states; there is never a
// campaign to show.
package com.moengage.inapp;

import android.content.Context;

import com.moengage.core.CoreInstance;

public class InAppManager {
    private static final InAppManager instance = new InAppManager();
    private boolean showInAppPending;
    private boolean selfHandledPending;

    public static InAppManager getInstance() {
        return instance;
    }

    public boolean canShowInApp() {
        return CoreInstance.getInstance().getRemoteConfig().isInAppEnabled();
    }

    public void setShowInAppPendingState(boolean pending) {
        showInAppPending = pending;
    }

    public void setSelfHandledPendingState(boolean pending) {
        selfHandledPending = pending;
    }

    public void tryToShowInApp(Context context) {
        showInAppPending = false;
    }

    public void tryToShowSelfHandledInApp(Context context) {
        selfHandledPending = false;
    }

    public void updateInAppCache(Context context, boolean forceRefresh) {
    }
}
