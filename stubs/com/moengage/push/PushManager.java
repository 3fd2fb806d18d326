// Stand-in for the push SDK's token entry (not served by any registry), under the minified
// member names the app calls: a(context, token) stores a new push token and registers it.
package com.moengage.push;

import android.content.Context;

import com.moengage.core.CoreInstance;
import com.moengage.core.CorePreferences;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager b() {
        return instance;
    }

    public void a(Context context, String token) {
        CorePreferences.getInstance(context).setPushToken(token);
        CoreInstance.getInstance().getDeviceAddManager().registerFcmToken(context);
    }
}
