// Stand-in for the push SDK's entry point (not served by any registry), under the minified
// builder and member names the app calls: new MoEngage.b(app, appId), b(smallIcon),
// a(largeIcon), a() builds; MoEngage.a(instance) starts the SDK: it loads the stored config,
// syncs it, registers the device with the push server and syncs the push campaigns as on app open.
package com.moengage.core;

import android.app.Application;

import com.moengage.core.config.ConfigSyncTask;
import com.moengage.core.dispatch.TaskDispatcher;
import com.moengage.pushamp.campaign.remote.PushAmpSyncTask;

public class MoEngage {
    private final Application application;
    private final String appId;
    final int smallIcon;
    final int largeIcon;

    private MoEngage(b builder) {
        this.application = builder.application;
        this.appId = builder.appId;
        this.smallIcon = builder.smallIcon;
        this.largeIcon = builder.largeIcon;
    }

    public static void a(MoEngage moEngage) {
        Application context = moEngage.application;
        CorePreferences.getInstance(context).setAppId(moEngage.appId);
        CoreInstance.getInstance().attach(context);
        TaskDispatcher.getInstance().enqueue(new LoadConfigurationFromDiskTask(context));
        TaskDispatcher.getInstance().enqueue(new ConfigSyncTask(context));
        CoreInstance.getInstance().getDeviceAddManager().registerDevice(context);
        TaskDispatcher.getInstance().enqueue(new PushAmpSyncTask(context, true, null));
    }

    public static class b {
        private final Application application;
        private final String appId;
        private int smallIcon;
        private int largeIcon;

        public b(Application application, String appId) {
            this.application = application;
            this.appId = appId;
        }

        public b b(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public b a(int largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        public MoEngage a() {
            return new MoEngage(this);
        }
    }
}
