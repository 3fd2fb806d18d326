// Stand-in for the push SDK's helper singleton (not served by any registry). Marketing analytics
// are not rebuilt: tracked events and user attributes are only kept here.
package com.moe.pushlibrary;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoEHelper {
    private static MoEHelper instance;
    private final Application application;
    private final List<String> trackedEvents = new ArrayList<>();
    private final Map<String, Object> userAttributes = new HashMap<>();

    private MoEHelper(Application application) {
        this.application = application;
    }

    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MoEHelper((Application) context.getApplicationContext());
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public synchronized void trackEvent(String eventName, Map<String, Object> attributes) {
        trackedEvents.add(eventName + attributes);
    }

    public synchronized void setUserAttribute(String name, Object value) {
        userAttributes.put(name, value);
    }
}
