/*
 * Re-arms the setup alarm for every broadcast, ignoring the trip-active flag. On the ZdHandlers
 * looper setAlarm runs at once and the posted call runs it a second time; on other threads only
 * the posted call runs.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gallevo.sdk.detection.ZdHandlers;
import com.gallevo.sdk.manager.SetupAlarmManager;

public class SetupReceiver extends BaseReceiver {
    @Override
    protected void onIntentFlagged(Context context, Intent intent, boolean flag) {
        onIntent(context, intent);
    }

    @Override
    protected void onIntent(Context context, Intent intent) {
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == ZdHandlers.getLooper()) {
            SetupAlarmManager.setAlarm(appContext);
        }
        ZdHandlers.postWithContext(appContext, new Runnable() {
            @Override
            public void run() {
                SetupAlarmManager.setAlarm(appContext.getApplicationContext());
            }
        });
    }
}
