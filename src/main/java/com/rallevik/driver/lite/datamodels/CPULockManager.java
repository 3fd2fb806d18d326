/*
 * Runs a battery-saving cycle driven by power connection events and keeps reference-counted wake
 * locks. When power is lost, onPowerDisconnected arms a wake-up alarm whose delay depends on the
 * power mode and the duty flag. When that alarm fires, message 307 goes to the injected handler. A
 * later onPowerDisConnectionTimeout then drops one CPU lock request and starts a loop of sleep
 * alarms: each start takes the CPU lock and sends 304, and each stop alarm releases it and sends
 * 305. onPowerConnected unwinds whichever stage is active and sends 312 if the timeout had already
 * fired. Two state fields, mState and sleepModeState, guard the three alarm callbacks, so late or
 * repeated broadcasts are ignored.
 */
package com.rallevik.driver.lite.datamodels;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import app.injection.PowerStateHandler;

import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.MessageCreator;

import java.util.Date;

import javax.inject.Inject;

/**
 * Isolates on and off duty condition checking and maintains CPU locks
 * in ONE place
 */
public class CPULockManager {

    /**
     * These actions route each alarm to its own dynamically registered receiver. getBroadcast with
     * the same action and request code 0 returns a matching PendingIntent, so an intent rebuilt
     * later still refers to the same alarm.
     */
    private static final String ACTION_SLEEP_MODE_COMMUNICATION = "com.rallevik.driver.platform.start_sleep_comm";
    private static final String ACTION_STOP_SLEEP_MODE_COMMUNICATION = "com.rallevik.driver.platform.stop_sleep_comm";

    /**
     * Action for the disconnection alarm, heard only by alarmExpiryReceiver.
     */
    private static final String ACTION_DISCONNECTION = "com.rallevik.driver.platform.power_disconnection_timeout";
    /**
     * Sleep-loop states: NOT_STARTED when no sleep alarm exists, PENDING while waiting for the
     * next start alarm, and ONGOING between a start and its stop alarm.
     */
    private static final int SLEEP_MODE_COMMUNICATION_NOT_STARTED = 1;
    private static final int SLEEP_MODE_COMMUNICATION_ONGOING = 2;
    private static final int SLEEP_MODE_COMMUNICATION_PENDING = 3;
    /**
     * States held in mState: NOT_SET, then PENDING until the alarm fires, then EXECUTED once
     * startPowerSavingMode has run. After construction, only onPowerConnected returns it to
     * NOT_SET.
     */
    private static final int POWER_DISCONNECTION_ALARM_NOT_SET = 1;
    private static final int POWER_DISCONNECTION_ALARM_PENDING = 2;
    private static final int POWER_DISCONNECTION_ALARM_EXECUTED = 3;
    @Inject
    LogManager logger;
    @Inject
    HealthMonitor mHealthMonitor;
    @Inject
    MyApplication applicationContext;
    @Inject
    ApplicationStateManager appStateManager;
    /**
     * Fixed at 1 and passed as the type argument to every health record this class writes.
     */
    private int appType = 1;
    /**
     * Read from ApplicationStateManager only when a disconnection alarm is armed. The sleep
     * interval and communication durations use this same snapshot until the next disconnection.
     */
    private boolean dutyInProgress;
    private int sleepModeState;
    private int mState;
    private PowerStateHandler mHardwareHandler;
    private AlarmManager mAlarmManager;
    private PowerManager mPowerManager;
    private WakeLock mCPULock;
    private WakeLock screenCPULock;

    private int numRequests;
    /**
     * Separate count for the screen lock, with the same first-acquire and last-release rule as
     * numRequests.
     */
    private int numScreenLockRequests;
    /**
     * Kept so the start alarm can be cancelled while the state is PENDING. The stop alarm's intent
     * is not stored and is rebuilt when cancelled.
     */
    private PendingIntent pIntentSLEEP;
    private PendingIntent pIntentPDTO;
    /**
     * Source of every timeout, keyed by the current Buid and rebuilt in setAlarmParameters.
     */
    private SharedPrefsManager devPropManager;
    /**
     * Receiver for the disconnection alarm. It is registered when the alarm is set and
     * unregistered when the alarm fires or is cancelled.
     */
    private BroadcastReceiver alarmExpiryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            startPowerSavingMode();
        }
    };
    /**
     * Number of sleep communication cycles started since the loop was last cancelled; it appears
     * only in a log line.
     */
    private int counter = 0;
    /**
     * Receiver to stop sleep mode communication after maxTimeOut
     */
    private BroadcastReceiver stopSleepModeCommListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            stopSleepMode();
        }
    };

    /**
     * Receiver to get sleep mode communication started
     */
    private BroadcastReceiver sleepModeCommListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            startSleepMode();
        }
    };


    /**
     * Constructor of the class
     *
     * @param iHardwarePowerHandler : handler to whom the power events like on and off duty are to be send
     */
    public CPULockManager(PowerStateHandler iHardwarePowerHandler) {
        // Injection must run first because appStateManager and applicationContext are used on the
        // following lines.
        MyApplication.getComponent().inject(this);
        //mHardwareHandler: handler to whom the power events like on and off duty are to be send
        devPropManager = new SharedPrefsManager(appStateManager.getBuid());

        mHardwareHandler = iHardwarePowerHandler;
        //numRequests: Number of CPU Lock requests from ALL modules, (both on and off duties)
        numRequests = 0;
        numScreenLockRequests = 0;
        mPowerManager = (PowerManager) applicationContext.getSystemService(Context.POWER_SERVICE);
        mAlarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
        //mState: state of power disconnected(low power) and connected(high)
        mState = POWER_DISCONNECTION_ALARM_NOT_SET;
        sleepModeState = SLEEP_MODE_COMMUNICATION_NOT_STARTED;
        appType = 1;

    }

    /**
     * Call it to mark end of sleep mode logic
     */
    private void cancelPowerDisconnectionTimeAlarm() {
        logger.i("Power disconection alarm to be cancelled at time "
                + new Date().toLocaleString());
        // PENDING means the alarm has not fired, so cancelling the alarm and its receiver is
        // enough and no message is sent.
        if (mState == POWER_DISCONNECTION_ALARM_PENDING) {
            logger.i("Cancelling PDTO alarm that has not gone off");
            mAlarmManager.cancel(pIntentPDTO);
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The catch lets the state reset below still run.
            try {
                applicationContext.unregisterReceiver(alarmExpiryReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mState == POWER_DISCONNECTION_ALARM_EXECUTED) {
            logger.i("Cancelling PDTO alarm that has gone off");
            // The timeout has already fired, so the sleep loop may be running. It is torn down
            // before the handler receives message 312.
            cancelReAwakeningTimeAlarm();

            Message msg = MessageCreator
                    .createMessage(
                            312,
                            dutyInProgress);
            mHardwareHandler.sendMessage(msg);
        } else if (mState == POWER_DISCONNECTION_ALARM_NOT_SET) {
            logger.i("Code screw in CPULockManager. PDTO alarm cancel called when alarm not set");
        }
        // Reset in every branch, including NOT_SET, so the next disconnection can arm a fresh
        // alarm.
        mState = POWER_DISCONNECTION_ALARM_NOT_SET;
    }

    /**
     * Call it to mark end of sleep mode logic
     */
    private void cancelReAwakeningTimeAlarm() {
        // Between cycles the CPU lock has been released, either by the timeout or by the last
        // stopSleepMode. Acquiring it here returns numRequests to its value before the timeout;
        // for example, one holder drops to 0 on timeout and this brings the count back to 1.
        if (sleepModeState == SLEEP_MODE_COMMUNICATION_PENDING) {
            acquireCPULock();
            logger.i("Cancelling sleep mode comm alarm that has not gone off for " + counter + "th iteration");
            mAlarmManager.cancel(pIntentSLEEP);
            try {
                applicationContext.unregisterReceiver(sleepModeCommListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sleepModeState == SLEEP_MODE_COMMUNICATION_ONGOING) {

            logger.i("Cancelling sleep mode communication that has gone off");
            // Mid-cycle the lock is still held from startSleepMode, so only the stop alarm is
            // cancelled and the count is left unchanged.
            cancelStopTimeAlarm();
        } else {
            logger.e("Code screw in sleep mode logic. Sleep mode alarm cancel called when " +
                    "alarm not set or cancelled");
        }
        // Both the counter and the state reset whichever branch ran, so a later timeout restarts
        // the loop from scratch.
        counter = 0;

        sleepModeState = SLEEP_MODE_COMMUNICATION_NOT_STARTED;
    }

    /**
     * Ends a running communication window early. It cancels the stop alarm, unregisters its
     * receiver and sends 305, the same message stopSleepMode sends on normal expiry.
     */
    private void cancelStopTimeAlarm() {
        if (sleepModeState == SLEEP_MODE_COMMUNICATION_ONGOING) {
            logger.i("Cancelling stop sleep that has not gone off ");
            Intent intent = new Intent(ACTION_STOP_SLEEP_MODE_COMMUNICATION);
            // This equals the intent built in setStopTimeAlarmParameters (same action, request
            // code 0), so AlarmManager.cancel finds that alarm without a stored reference.
            PendingIntent pIntentPDTO = PendingIntent.getBroadcast(
                    applicationContext, 0, intent, 0);
            mAlarmManager.cancel(pIntentPDTO);
            try {
                applicationContext.unregisterReceiver(stopSleepModeCommListener);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Message msg = MessageCreator
                    .createMessage(
                            305,
                            dutyInProgress);
            mHardwareHandler.sendMessage(msg);
        } else {
            mHealthMonitor
                    .recordHealth(
                            "Sleep Mode stop : Stop called before start",
                            8, appType, appStateManager.getBuid());
        }
        sleepModeState = SLEEP_MODE_COMMUNICATION_NOT_STARTED;
    }

    /**
     * Returns an absolute wall-clock time in milliseconds for the RTC_WAKEUP alarm.
     */
    private long getPowerDisconnectionTime() {
        long powerDisconnectionTime = 0;

        int mobilePowerMode = appStateManager.getPowerMode();
        // Modes 0 and 1 read the HP keys, 2 the MP keys and 3 the LP keys. Any other value leaves
        // the delay at 0, so the alarm is due at once. Example: mode 2, on duty, with an MP value
        // of 600 seconds gives now + 600000 ms.
        switch (mobilePowerMode) {
            case 0:
            case 1:
                {
                   powerDisconnectionTime = handleHighPowerDisconnectionTimeout();
                }
                break;

            case 2:
                {
                   powerDisconnectionTime = handleMediumPowerDisconnectionTimeout();
                }

                break;

            case 3:
                {
                   powerDisconnectionTime = handleLowPowerDisconnectionTimeout();
                }
                break;
        }

        return (powerDisconnectionTime + System.currentTimeMillis());
    }

    /**
     * Gives the absolute start time of the next communication window. The stored interval is in
     * seconds and is scaled to milliseconds before the current time is added; for example, 300
     * becomes now + 300000.
     */
    private long getSleepModeTime() {

        //In Seconds
        long timedelay = 0;
        if (dutyInProgress) {
            timedelay = devPropManager.getLong(SharedPrefsManager.Key.ON_DUTY_SLEEP_MODE_INTERVAL_TIME);
            timedelay *= 1000L;
            logger.i("Setting on duty interval time=  " + (timedelay / 1000)
                    + " seconds");
        } else {
            timedelay = devPropManager.getLong(SharedPrefsManager.Key.OFF_DUTY_SLEEP_MODE_INTERVAL_TIME);
            timedelay *= 1000L;
            logger.i("Setting off duty interval time=  " + (timedelay / 1000)
                    + " seconds");
        }
        return (timedelay + System.currentTimeMillis());
    }

    /**
     * Gives the absolute end time of one communication window from the on-duty or off-duty
     * duration in seconds. For example, 60 gives now + 60000 ms, which setStopTimeAlarmParameters
     * uses as the stop alarm time.
     */
    private long getTotalCommTime() {

        long totalCommTime = 0;
        if (dutyInProgress) {

            totalCommTime = devPropManager.getLong(SharedPrefsManager.Key.ON_DUTY_SLEEP_COMM_DURATION);
            totalCommTime *= 1000L;
            logger.i("Setting on duty communication time=  "
                    + (totalCommTime / 1000) + " seconds");
        } else {
            totalCommTime = devPropManager.getLong(SharedPrefsManager.Key.OFF_DUTY_SLEEP_COMM_DURATION);
            totalCommTime *= 1000L;
            logger.i("Setting off duty communication time=  "
                    + (totalCommTime / 1000) + " seconds");
        }
        return (totalCommTime + System.currentTimeMillis());
    }

    /**
     * Returns a relative delay in milliseconds, not a clock time; getPowerDisconnectionTime adds
     * the current time.
     */
    private long handleHighPowerDisconnectionTimeout() {
        long timeOut = 0;
        if (dutyInProgress) {
            // Setting HP ON Duty Timeout
            long timedelay = devPropManager.getLong(SharedPrefsManager.Key.HP_ON_DUTY_DISCONNECTION_TIMEOUT);
            timeOut = timedelay * 1000L;

            logger.i("Setting on duty high power disconection time =  " + (timeOut / 1000)
                    + " seconds");
        } else {
            // Setting HP Off Duty
            long timedelay = devPropManager.getLong(SharedPrefsManager.Key.HP_OFF_DUTY_DISCONNECTION_TIMEOUT);
            timeOut = timedelay * 1000L;
            logger.i("Setting off duty high power disconection time =  " + (timeOut / 1000)
                    + " seconds");
        }
        return timeOut;
    }

    /**
     * Same seconds-to-milliseconds conversion as the high-power case, using the LP keys.
     */
    private long handleLowPowerDisconnectionTimeout() {
        long timedelay = 0;
        if (dutyInProgress) {
            // Setting LP ON Duty Timeout
            timedelay = devPropManager.getLong(SharedPrefsManager.Key.LP_ON_DUTY_DISCONNECTION_TIMEOUT);
            timedelay *= 1000L;
            logger.i("Setting on duty low power disconection time =  " + (timedelay / 1000)
                    + " seconds");
        } else {
            // Setting LP Off Duty
            timedelay = devPropManager.getLong(SharedPrefsManager.Key.LP_OFF_DUTY_DISCONNECTION_TIMEOUT);
            timedelay *= 1000L;
            logger.i("Setting off duty low power disconection time =  " + (timedelay / 1000)
                    + " seconds");
        }
        return timedelay;
    }

    /**
     * Same conversion again, using the MP keys.
     */
    private long handleMediumPowerDisconnectionTimeout() {
        long timedelay = 0;
        if (dutyInProgress) {
            // Setting MP ON Duty Timeout
            timedelay = devPropManager.getLong(SharedPrefsManager.Key.MP_ON_DUTY_DISCONNECTION_TIMEOUT);
            timedelay *= 1000L;
            logger.i("Setting on duty medium power disconection time =  " + (timedelay / 1000)
                    + " seconds");
        } else {

            // Setting MP Off Duty
            timedelay = devPropManager.getLong(SharedPrefsManager.Key.MP_OFF_DUTY_DISCONNECTION_TIMEOUT);
            timedelay *= 1000L;
            logger.i("Setting off duty medium power disconection time =  " + (timedelay / 1000)
                    + " seconds");
        }
        return timedelay;
    }

    /**
     * The duty flag and settings are refreshed before getPowerDisconnectionTime reads them, which
     * is why those steps come first.
     */
    private void setAlarmParameters() {
        // Logs the flag left from the previous arming; the log after the refresh shows the current
        // value.
        logger.i("Duty In Progress  = " + dutyInProgress);

        dutyInProgress = appStateManager.isDutyInProgress();
        // The manager outlives site switches, so the timeouts are read for the current site.
        devPropManager = new SharedPrefsManager(appStateManager.getBuid());

        logger.i("Duty In Progress  = " + dutyInProgress);

        Intent intent = new Intent(ACTION_DISCONNECTION);

        pIntentPDTO = PendingIntent.getBroadcast(applicationContext, 0, intent, 0);
        long alarmTime = getPowerDisconnectionTime();
        // RTC_WAKEUP wakes the device to deliver the broadcast even if it is asleep.
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pIntentPDTO);
        logger.i("Alarm set at " + new Date().toLocaleString());
        logger.i("Alarm will go off at " + new Date(alarmTime).toLocaleString());

        IntentFilter filter = new IntentFilter(ACTION_DISCONNECTION);
        applicationContext.registerReceiver(alarmExpiryReceiver, filter);
    }

    /**
     * Call it to start power disconnection timeout logic
     */
    private void setPowerDisconnectionTimeAlarm() {

        // A second disconnection without a reconnect in between does not re-arm the alarm; it only
        // records a health entry. The state is set to PENDING either way.
        if (mState == POWER_DISCONNECTION_ALARM_NOT_SET) {

            setAlarmParameters();
        } else {
            mHealthMonitor.recordHealth("PDTO Alarm set: Alarm is already set", 8, appType, appStateManager.getBuid());
        }
        mState = POWER_DISCONNECTION_ALARM_PENDING;
    }

    /**
     * Call it to schedule the next sleep mode communication
     */
    private void setReawakeningTimeAlarm() {
        // Arms the next start only from NOT_STARTED. Both callers, onPowerDisConnectionTimeout and
        // stopSleepMode, expect that state.
        if (sleepModeState == SLEEP_MODE_COMMUNICATION_NOT_STARTED) {
            setSleepModeStartAlarm();
        } else {
            logger.e("Code screw in sleep mode logic. " +
                    "Sleep mode alarm set called when already alarm set");
        }
        sleepModeState = SLEEP_MODE_COMMUNICATION_PENDING;
    }

    /**
     * Stores the PendingIntent in pIntentSLEEP so cancelReAwakeningTimeAlarm can cancel it while
     * the state is PENDING.
     */
    private void setSleepModeStartAlarm() {

        Intent intent = new Intent(ACTION_SLEEP_MODE_COMMUNICATION);
        pIntentSLEEP = PendingIntent
                .getBroadcast(applicationContext, 0, intent, 0);

        long alarmTime = getSleepModeTime();

        mAlarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pIntentSLEEP);
        logger.i("Alarm set at " + new Date().toLocaleString());
        logger.i("Alarm will go off at " + new Date(alarmTime).toLocaleString());

        IntentFilter filter = new IntentFilter(ACTION_SLEEP_MODE_COMMUNICATION);
        applicationContext.registerReceiver(sleepModeCommListener, filter);
    }

    private void setStopTimeAlarm() {
        // startSleepMode sets ONGOING just before calling this, so in the normal loop the stop
        // alarm is always armed.
        if (sleepModeState == SLEEP_MODE_COMMUNICATION_ONGOING) {
            setStopTimeAlarmParameters();
        } else {
            mHealthMonitor.recordHealth("Sleep Mode stop:Stop alarm is set when no communication is going on",
                    8, appType, appStateManager.getBuid());
        }

    }

    private void setStopTimeAlarmParameters() {
        Intent intent2 = new Intent(ACTION_STOP_SLEEP_MODE_COMMUNICATION);
        PendingIntent p = PendingIntent
                .getBroadcast(applicationContext, 0, intent2, 0);

        long alarmTime2 = getTotalCommTime();

        mAlarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime2, p);
        logger.i("Alarm set at " + new Date().toLocaleString());
        logger.i("Alarm will go off at " + new Date(alarmTime2).toLocaleString());

        IntentFilter filter = new IntentFilter(ACTION_STOP_SLEEP_MODE_COMMUNICATION);
        applicationContext.registerReceiver(stopSleepModeCommListener, filter);
    }

    /**
     * Method that is called when power disconnect timeout gets over
     */
    private synchronized void startPowerSavingMode() {

        // Runs on the alarm broadcast under the same instance lock as the public power callbacks,
        // so a reconnect and a firing alarm are handled one after the other. Any state but PENDING
        // means the alarm was cancelled, and the broadcast is ignored.
        if (mState != POWER_DISCONNECTION_ALARM_PENDING) {
            return;
        }
        logger.i("Disconnection Timeout at " + new Date().toLocaleString());

        // Set before the handler is told, so a following onPowerDisConnectionTimeout passes its
        // EXECUTED check.
        mState = POWER_DISCONNECTION_ALARM_EXECUTED;

        try {
            applicationContext.unregisterReceiver(alarmExpiryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Message msg = MessageCreator.createMessage(
                307,
                dutyInProgress);
        mHardwareHandler.sendMessage(msg);
    }

    /**
     * start sleep mode communication
     */
    private synchronized void startSleepMode() {
        // Ignores a start broadcast unless a start alarm is PENDING.
        if (sleepModeState != SLEEP_MODE_COMMUNICATION_PENDING) {
            return;
        }
        logger.i("Start sleep mode communication");
        counter++;
        sleepModeState = SLEEP_MODE_COMMUNICATION_ONGOING;
        // Held for the whole communication window and released by stopSleepMode.
        acquireCPULock();
        try {
            applicationContext.unregisterReceiver(sleepModeCommListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = MessageCreator
                .createMessage(
                        304,
                        dutyInProgress);
        mHardwareHandler.sendMessage(msg);
        // Must follow the change to ONGOING, because setStopTimeAlarm refuses to arm otherwise.
        setStopTimeAlarm();
    }

    private synchronized void stopSleepMode() {
        // A stop that arrives outside ONGOING is recorded and dropped, for example after
        // cancelStopTimeAlarm has already ended the window.
        if (sleepModeState != SLEEP_MODE_COMMUNICATION_ONGOING) {

            mHealthMonitor.recordHealth("Sleep mode stop:Stop alarm cannot be executed because sleep mode state is not proper."
                            + " Power state = " + mState + " sleep Mode state = " + sleepModeState,
                    8, appType, appStateManager.getBuid());

            return;
        }
        logger.i("Stop sleep mode communication");
        sleepModeState = SLEEP_MODE_COMMUNICATION_NOT_STARTED;
        releaseCPULock();
        try {
            applicationContext.unregisterReceiver(stopSleepModeCommListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Message msg = MessageCreator
                .createMessage(
                        305,
                        dutyInProgress);
        mHardwareHandler.sendMessage(msg);
        // Rearms the next start, so the start and stop alarms keep alternating until
        // onPowerConnected cancels them.
        setReawakeningTimeAlarm();
    }

    /**
     * Acquiring CPU lock
     */
    public void acquireCPULock() {

        // Only the call that takes numRequests from 0 to 1 creates and acquires a new partial wake
        // lock; later calls just count. Example: three acquires then two releases leave the lock
        // held with numRequests at 1.
        ++numRequests;
        logger.i("Acquiring cpu lock for " + numRequests + "time");
        if (numRequests == 1) {
            mCPULock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "powertag");
            mCPULock.acquire();
            mHealthMonitor.recordHealth("Acquired CPU lock",
                    4, appType, appStateManager.getBuid());
        }
    }

    /**
     * Acquire screen lock
     */
    public void acquireScreenLock() {

        // Same counting as acquireCPULock, but with a screen-bright wake lock and
        // numScreenLockRequests.
        ++numScreenLockRequests;
        logger.i("Acquiring screen lock for " + numScreenLockRequests
                + "time");
        if (numScreenLockRequests == 1) {
            screenCPULock = mPowerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "powertag");
            screenCPULock.acquire();
        }
    }

    /**
     * Call this on power connection
     */
    public synchronized void onPowerConnected() {

        logger.i("Inside on power conneced method of CPULock Manager");


        cancelPowerDisconnectionTimeAlarm();
    }

    /**
     * Call this on power disconnection timeout
     */
    public synchronized void onPowerDisConnectionTimeout() {

        logger.i("Inside on power disconnection timeout method of CPULock Manager");

        // Does nothing unless the disconnection alarm has fired. Otherwise it drops one CPU lock
        // request and starts the sleep loop.
        if (mState != POWER_DISCONNECTION_ALARM_EXECUTED) {
            return;
        }

        releaseCPULock();
        setReawakeningTimeAlarm();
    }

    /**
     * Call this on power disconnection
     */
    public synchronized void onPowerDisconnected() {

        logger.i("Inside on power disconneced method of CPULock Manager");


        setPowerDisconnectionTimeAlarm();
    }

    /**
     * Releasing CPU lock
     */
    public void releaseCPULock() {

        // The wake lock is released only when the count reaches 0. Each release expects an earlier
        // matching acquire, since mCPULock is created on the first acquire.
        --numRequests;

        mHealthMonitor.recordHealth("In releaseCPULock numRequests = "
                + numRequests, 4, appType, appStateManager.getBuid());
        if (numRequests == 0) {
            mCPULock.release();
            mHealthMonitor.recordHealth("Released CPU lock",
                    4, appType, appStateManager.getBuid());
        }
    }

    /**
     * releasing screen CPU lock
     */
    public void releaseScreenLock() {

        // Releases screenCPULock when the count drops to 0. Like releaseCPULock, it expects an
        // earlier matching acquire.
        --numScreenLockRequests;
        if (numScreenLockRequests == 0) {
            screenCPULock.release();
        }
    }

}
