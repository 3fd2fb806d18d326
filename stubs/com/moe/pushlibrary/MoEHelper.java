// Stand-in for the push SDK's helper singleton (not served by any registry).
package com.moe.pushlibrary;

import android.app.Application;
import android.content.Context;

public class MoEHelper {
    private static MoEHelper instance;
    private final Application application;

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
}
