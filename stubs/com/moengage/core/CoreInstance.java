// Stand-in for the push SDK's core singleton (not served by any registry): holds the remote
// configuration, the allowed events, and the device-add manager whose task results it routes back.
package com.moengage.core;

import com.moengage.core.dispatch.ResponseListener;
import com.moengage.core.dispatch.TaskDispatcher;
import com.moengage.core.dispatch.TaskResult;
import com.moengage.core.model.RemoteConfig;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class CoreInstance {
    private static final CoreInstance instance = new CoreInstance();
    private RemoteConfig remoteConfig = new RemoteConfig();
    private Set<String> allowedEvents = new HashSet<>();
    private boolean lifecycleInAppOptedOut;
    private Context context;
    private final DeviceAddManager deviceAddManager = new DeviceAddManager();
    // Held here because the dispatcher keeps only weak references to its listeners.
    private final ResponseListener deviceAddListener = new ResponseListener() {
        @Override
        public void onResponse(String tag, TaskResult result) {
            if ("DEVICE_ADD".equals(tag) && context != null) {
                deviceAddManager.processTaskResult(context, result);
            }
        }
    };

    private CoreInstance() {
        TaskDispatcher.getInstance().addListener(deviceAddListener);
    }

    public static CoreInstance getInstance() {
        return instance;
    }

    void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    public DeviceAddManager getDeviceAddManager() {
        return deviceAddManager;
    }

    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public void setRemoteConfig(RemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    public Set<String> getAllowedEvents() {
        return allowedEvents;
    }

    public void setAllowedEvents(Set<String> allowedEvents) {
        this.allowedEvents = allowedEvents;
    }

    public boolean isLifecycleInAppOptedOut() {
        return lifecycleInAppOptedOut;
    }
}
