/*
 * Owns one handler on a dedicated HandlerThread that is started when the class loads. post queues
 * runnables on it with no delay, so BaseReceiver dispatches run one at a time on that thread.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.gallevo.sdk.utilities.SdkUtilities;

public class SetupHandlerHolder {
    private static final Handler handler;

    static {
        HandlerThread handlerThread =
            new HandlerThread("ZDBaseSetupReceiverHandler");
        handlerThread.start();
        handler = SdkUtilities.createHandler(handlerThread.getLooper());
    }

    public static void post(Context context, Runnable r) {
        SdkUtilities.postDelayedWithHash(context, r, 0L, handler);
    }
}
