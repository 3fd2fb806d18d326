/*
 * Schedules a one-shot wake-up broadcast to WakeupReceiver on AlarmManager's elapsed-realtime
 * clock, or cancels it. setAlarm picks a 5-minute delay when trip capability or notifications are
 * on and a 15-minute delay otherwise. It cancels the alarm instead when both are off and the
 * device is unsupported. Both methods build the same PendingIntent, so unsetAlarm cancels what
 * setAlarm scheduled.
 */
package com.gallevo.sdk.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.receiver.WakeupReceiver;
import com.gallevo.sdk.utilities.DeviceInfo;
import com.gallevo.sdk.utilities.Logger;

public class WakeupAlarmManager {

    private static final String TAG = "WakeupAlarmManager";
    private static final long WAKEUP_INTERVAL_ON_PARKED_CAR_SHORT = 5*60*1000L; // 5 minutes
    private static final long WAKEUP_INTERVAL_ON_PARKED_CAR_LONG = 15*60*1000L; // 15 minutes

    /**
     * Serializes the cancel and set calls made on this instance from different threads.
     */
    private final Object lock = new Object();
    private static WakeupAlarmManager instance = null;

    private WakeupAlarmManager() {
    }

    public void unsetAlarm(Context context) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        synchronized (lock) {
            Logger.log(TAG, "unsetAlarm", "Stopping alarm");
            alarmManager.cancel(PendingIntent.getBroadcast(context,
                    0, new Intent(context, WakeupReceiver.class), 0));
        }
    }

    public void setAlarm(Context context) {
        GallevoImpl sdk = GallevoImpl.getOrCreateInstance(context);
        // Without an SDK instance, any existing alarm is left as it is.
        if (sdk == null) return;

        GallevoSharedPreferences pref = GallevoSharedPreferences.getInstance(context);
        boolean isNotificationEnabled = sdk.getNotificationManager() != null;
        boolean isTripCapability = SdkUtils.isFlagEnabledWithPermission(pref.getSdkConfig());
        // No alarm is kept when trip capability is off, notifications are off and the device is
        // not supported.
        if (!isTripCapability && !DeviceInfo.isDeviceSupported() && !isNotificationEnabled) {
            unsetAlarm(context);
            return;
        }

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The long delay is reached only when trip capability and notifications are both off but
        // the device is supported.
        long period = isTripCapability || isNotificationEnabled ?
                WAKEUP_INTERVAL_ON_PARKED_CAR_SHORT : WAKEUP_INTERVAL_ON_PARKED_CAR_LONG;
        synchronized (lock) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    0, new Intent(context, WakeupReceiver.class), 0);
            // Cancelling first replaces any pending alarm, so repeated calls leave one alarm
            // counting from the latest call.
            alarmManager.cancel(pendingIntent);
            // ELAPSED_REALTIME_WAKEUP counts from boot including sleep and wakes the device when
            // due, so wall-clock changes do not shift it.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + period, pendingIntent);
            Logger.log(TAG, "setAlarm", "Setting alarm for " + period);
        }
    }

    public static WakeupAlarmManager getInstance() {
        if (instance == null) {
            instance = new WakeupAlarmManager();
        }
        return instance;
    }
}
