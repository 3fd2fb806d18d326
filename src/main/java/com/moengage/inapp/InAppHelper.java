/*
 * Singleton entry point that lets the app ask on demand for an in-app message to be shown or
 * returned as self-handled. Both public methods run the same two guards in the same order. First
 * they check the lifecycle opt-out flag on CoreInstance, then InAppManager's canShowInApp. Only
 * when both pass is the call forwarded to InAppManager. If the second guard fails, a pending flag
 * is set on InAppManager. If the opt-out check fails, the method only logs and returns.
 */
package com.moengage.inapp;

import android.content.Context;

import com.moengage.core.CoreInstance;
import com.moengage.core.Logger;

/**
 * Helper class for handling in-app messages.
 */
public class InAppHelper {

    private static InAppHelper instance;

    private InAppHelper() {

    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static InAppHelper getInstance() {
        if (instance == null) {
            synchronized (InAppHelper.class) {
                if (instance == null) {
                    instance = new InAppHelper();
                }
            }
        }
        return instance;
    }

    public void showInApp(Context context) {
        Logger.verbose(
                "MoEInAppHelper showInApp() : Inside showInApp() will try to show in-app if possible.");
        // The on-demand API is refused unless automatic lifecycle display was opted out, and no
        // pending flag is set in that case.
        if (!CoreInstance.getInstance().isLifecycleInAppOptedOut()) {
            Logger.error(
                    "MoEInAppHelper showInApp() : Hasn't opted out of lifecycle campaign. Cannot show campaigns using this method. Opt out of default display in the MoEngage.Builder to use this API");
            return;
        }
        if (!InAppManager.getInstance().canShowInApp()) {
            Logger.error(
                    "MoEInAppHelper showInApp() : Either campaign sync is pending or campaign cannot be shown because of global delay.");
            // Marks the show request as pending on InAppManager instead of dropping it outright.
            InAppManager.getInstance().setShowInAppPendingState(true);
            return;
        }

        Logger.verbose(
                "MoEInAppHelper showInApp() : Will try to show in-app");
        InAppManager.getInstance().tryToShowInApp(context);
    }

    public void getSelfHandledInApp(Context context) {
        Logger.verbose(
                "MoEInAppHelper getSelfHandledInApp() : Inside getSelfHandledInApp() will try to return in-app if possible.");
        if (!CoreInstance.getInstance().isLifecycleInAppOptedOut()) {
            Logger.error(
                    "MoEInAppHelper getSelfHandledInApp() : Hasn't opted out of lifecycle campaign. Cannot show campaigns using this method. Opt out of default display in the MoEngage.Builder to use this API");
            return;
        }

        if (!InAppManager.getInstance().canShowInApp()) {
            Logger.error(
                    "MoEInAppHelper getSelfHandledInApp() : Either campaign sync is pending or campaign cannot be shown because of global delay.");
            // Same as in showInApp, but this sets the self-handled pending flag, so the two kinds
            // of request are tracked separately.
            InAppManager.getInstance().setSelfHandledPendingState(true);
            return;
        }

        Logger.verbose(
                "MoEInAppHelper getSelfHandledInApp() : Will try to return self handled in-app.");
        InAppManager.getInstance().tryToShowSelfHandledInApp(context);
    }
}
