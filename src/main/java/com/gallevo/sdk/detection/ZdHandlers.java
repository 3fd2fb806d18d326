/*
 * Starts one HandlerThread when the class loads and builds two handlers on its looper: a plain one
 * for post, and one from SdkUtilities.createHandler for the context-based delayed posts. Work
 * posted through either handler therefore runs one task at a time on that single thread.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.gallevo.sdk.utilities.SdkUtilities;

/**
 * Only keep one instance of the HandlerThread and its looper around for reuse
 */
public class ZdHandlers {
    private static final Handler workerHandler;
    private static final Handler delayedHandler;

    static {
        HandlerThread handlerThread = new HandlerThread("ZdHandler");
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
        delayedHandler = SdkUtilities.createHandler(handlerThread.getLooper());
    }

    public static void post(Runnable r) {
        Message.obtain(workerHandler, r).sendToTarget();
    }

    public static Looper getLooper() {
        return workerHandler.getLooper();
    }

    public static void postWithContext(Context context, Runnable r) {
        // A zero delay still goes through delayedHandler rather than workerHandler.
        postWithContextDelayed(context, r, 0L);
    }

    public static void postWithContextDelayed(Context context, Runnable r, long delayMs) {
        SdkUtilities.postDelayedWithHash(context, r, delayMs, delayedHandler);
    }
}
