package com.gallevo.sdk.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.gallevo.sdk.receiver.SetupReceiver;
import com.gallevo.sdk.utilities.Logger;

/**
 * Keeps a repeating broadcast to SetupReceiver while the SDK is set up. Its pending intent (request
 * code 0) is what GallevoImpl.isSdkSetup looks up, so unsetAlarm also cancels the intent itself.
 */
public class SetupAlarmManager {

    private static final String TAG = "SetupAlarmManager";

    private static final long SETUP_ALARM_INTERVAL = AlarmManager.INTERVAL_HALF_DAY;

    private SetupAlarmManager() {
    }

    private static PendingIntent pendingIntent(Context context, int flags) {
        Intent intent = new Intent(context.getApplicationContext(), SetupReceiver.class);
        return PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent,
                flags | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void setAlarm(Context context) {
        PendingIntent intent = pendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Re-registering replaces the previous alarm for the same intent, so at most one is set.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + SETUP_ALARM_INTERVAL, SETUP_ALARM_INTERVAL, intent);
        log("setAlarm", "Setup alarm set");
    }

    public static void unsetAlarm(Context context) {
        PendingIntent intent = pendingIntent(context, PendingIntent.FLAG_NO_CREATE);
        if (intent == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(intent);
        intent.cancel();
        log("unsetAlarm", "Setup alarm cancelled");
    }

    public static void log(String method, String message) {
        Logger.log(TAG, method, message);
    }
}
