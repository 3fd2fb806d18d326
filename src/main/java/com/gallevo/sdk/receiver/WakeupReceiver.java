/*
 * Re-arms the wakeup alarm for every broadcast, ignoring the trip-active flag. setAlarm runs
 * directly when already on the ZdHandlers looper and is posted there from any other thread, so it
 * is called once per onIntent.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gallevo.sdk.detection.ZdHandlers;
import com.gallevo.sdk.manager.WakeupAlarmManager;

public class WakeupReceiver extends BaseReceiver {
    @Override
    protected void onIntentFlagged(Context context, Intent intent, boolean flag) {
        onIntent(context, intent);
    }

    @Override
    protected void onIntent(Context context, Intent intent) {
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == ZdHandlers.getLooper()) {
            WakeupAlarmManager.getInstance().setAlarm(appContext);
        } else {
            ZdHandlers.postWithContext(context, new Runnable() {
                @Override
                public void run() {
                    WakeupAlarmManager.getInstance().setAlarm(appContext);
                }
            });
        }
    }
}
