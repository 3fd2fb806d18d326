package com.gallevo.sdk.utilities;

import android.content.Context;

/**
 * Loads the native detector library once per process, before the SDK builds anything that calls
 * into cdetectorlib.
 */
public final class JniLoader {

    public static final JniLoader INSTANCE = new JniLoader();

    private static final String LIBRARY_NAME = "cdetectorlib";

    private boolean loaded = false;

    private JniLoader() {
    }

    public synchronized void init(Context context) {
        // The lock together with the flag makes repeated calls from any thread do nothing.
        if (loaded) {
            return;
        }
        try {
            System.loadLibrary(LIBRARY_NAME);
        } catch (UnsatisfiedLinkError e) {
            // Where the library is not packaged, the cdetectorlibJNI class in use must already
            // carry the implementation.
            Logger.log("JniLoader", "init", "Native library not loaded: " + e.getMessage());
        }
        // The flag is set even after a failed load, so init never retries within the process.
        loaded = true;
    }
}
