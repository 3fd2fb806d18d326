// Stand-in for io.fabric.sdk.android.Fabric (the Fabric kit loader that starts Crashlytics), which
// no registry serves. Only Fabric.with is called; it records the kits it was given.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric singleton;
    private final List<Object> kits;

    private Fabric(List<Object> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        if (singleton == null) {
            // Kits are only stored here, never started, unlike Fabric, which initializes each kit.
            singleton = new Fabric(Arrays.asList(kits));
            Log.i("Fabric", "initialized with " + kits.length + " kit(s) for " + context.getPackageName());
        }
        return singleton;
    }
}
