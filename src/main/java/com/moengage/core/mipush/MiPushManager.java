package com.moengage.core.mipush;

import android.app.Application;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.CoreInstance;
import com.moengage.core.CorePreferences;
import com.moengage.core.CoreUtils;
import com.moengage.core.Logger;

/**
 * Singleton class that is responsible for initializing Mi Push
 */
public class MiPushManager {

    private static MiPushManager instance;

    private PushHandler handler;

    private MiPushManager() {
        loadHandler();
    }

    /**
     * @return MiPushManager instance
     */
    public static MiPushManager getInstance() {
        // Lazy initialization without synchronization; concurrent first calls can build two
        // managers and load the handler twice.
        if (instance == null) {
            instance = new MiPushManager();
        }
        return instance;
    }

    /**
     * Loads the Mi Push handler from the Push Amp plus module, if it is present.
     */
    private void loadHandler() {
        try {
            // Loaded by reflection, so the core has no compile-time dependency on the Mi module;
            // the class needs a public no-arg constructor.
            Class<?> clazz = Class.forName("com.moengage.mi.MiPushHandlerImpl");
            handler = (PushHandler) clazz.newInstance();
        } catch (Exception e) {
            // Any failure, including a class cast, leaves handler null, and the manager then falls
            // back to FCM.
            Logger.error("MiPushManager loadHandler() : Did not find Push Amp plus Module. ");
        }
    }

    public void initialize(Application context) {

        // The preference becomes FCM either when the module is missing or when remote config
        // disables Mi push.
        if (handler == null || !CoreUtils.isMiPushEnabled(CoreInstance.getInstance().getRemoteConfig())) {
            // If push amp + is not available, or mi push notifications are not
            // enabled, just set the preference to fcm
            CorePreferences.getInstance(context.getApplicationContext()).setPushService("FCM");
            return;
        }

        // at this point, we know that remote config has the right state, that the pushamp+ dependency is available.
        // it is now safe to set the preference to mi push
        CorePreferences.getInstance(context.getApplicationContext()).setPushService("MI_PUSH");
        // The preference is written before handler init, so a failing init still leaves MI_PUSH
        // stored.
        handler.initialize(MoEHelper.getInstance(context.getApplicationContext()).getApplication());


    }

    /**
     * @return true if the Mi Push handler was loaded
     */
    public boolean isAvailable() {
        return handler != null;
    }
}
