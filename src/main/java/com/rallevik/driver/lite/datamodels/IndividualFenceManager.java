package com.rallevik.driver.lite.datamodels;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rallevik.driver.lite.models.AGeoFence;
import com.rallevik.driver.lite.models.ASTW_GPSLocation;
import com.rallevik.driver.lite.models.IPC_Constants;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import app.injection.AppSettings;

/**
 * Watches one geofence during its time window. An alarm starts the watch at the start time and
 * another ends it at the end time. While watching, each milestone broadcast is checked against the
 * fence centre and radius: the first entry reports the fence hit (SMS type 8), a later exit is
 * recorded as the fence being left. A window that ends without a hit reports a miss (SMS type 9).
 * The fence is then removed through GeoFenceManager, which calls onComplete.
 */
public class IndividualFenceManager {

    MyApplication appContext;
    ApplicationStateManager appStateManager;
    GeoFenceManager geoFenceManager;
    LogManager logger;
    STW_Gson mGSON;
    HealthMonitor mHealthMonitor;
    AppSettings mainHandler;
    TripDisplayManager tripManager;

    private final AGeoFence fence;
    private final String buid;
    /**
     * completed is set only by onComplete and never cleared, so a finished instance ignores later
     * alarms and fixes for good.
     */
    private boolean monitoring;
    private boolean inside;
    private boolean completed;
    private PendingIntent startAlarm;
    private PendingIntent endAlarm;
    private int appType = 1;

    private final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both branches return at once after completion, so a late alarm does nothing.
            if (fence.getStartAction().equals(intent.getAction())) {
                startMonitoring();
            } else if (fence.getEndAction().equals(intent.getAction())) {
                onWindowEnd();
            }
        }
    };

    private final BroadcastReceiver milestoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ASTW_GPSLocation location = intent.getParcelableExtra(IPC_Constants.MILESTONE_DATA);
            if (location != null) onLocation(location);
        }
    };

    public IndividualFenceManager(AGeoFence fence, GeoFenceManager geoFenceManager, String buid) {
        MyApplication.getComponent().inject(this);
        this.fence = fence;
        this.geoFenceManager = geoFenceManager;
        this.buid = buid;
    }

    public int getId() {
        return fence.getId();
    }

    public boolean isInside() {
        return inside;
    }

    /**
     * Sets up the watch for where the current time falls in the fence window.
     */
    public void assessStatus() {
        // Registered before any alarm is set or the window is judged, so an alarm due right away
        // is not lost.
        IntentFilter filter = new IntentFilter(fence.getStartAction());
        filter.addAction(fence.getEndAction());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(alarmReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(alarmReceiver, filter);
        }
        // Before the window both alarms are set; inside it only the end alarm is set and watching
        // starts now; any other result ends the window at once.
        switch (fence.compare(System.currentTimeMillis())) {
            case AGeoFence.BEFORE_START_RANGE:
                startAlarm = setAlarm(fence.getStartAction(), fence.getStartTime().getTime());
                endAlarm = setAlarm(fence.getEndAction(), fence.getEndTime().getTime());
                break;
            case AGeoFence.IN_TIME_RANGE:
                endAlarm = setAlarm(fence.getEndAction(), fence.getEndTime().getTime());
                startMonitoring();
                break;
            default:
                onWindowEnd();
                break;
        }
    }

    private PendingIntent setAlarm(String action, long time) {
        Intent intent = new Intent(action).setPackage(appContext.getPackageName());
        // Start and end share the fence id as request code; their different actions keep them
        // separate PendingIntents, which onComplete cancels one by one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = geoFenceManager.getAlarmManager();
        // set() is inexact on newer API levels, so the watch may start or end somewhat after the
        // fence times.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        return pendingIntent;
    }

    private void startMonitoring() {
        // Stops a second registration when the start alarm fires after watching began, or after
        // completion.
        if (monitoring || completed) return;
        monitoring = true;
        LocalBroadcastManager.getInstance(appContext).registerReceiver(milestoneReceiver,
                new IntentFilter(IPC_Constants.ACTION_MILESTONE_UPDATE));
        mHealthMonitor.recordHealth("Monitoring geoFence with id " + getId(), 6, appType, buid);
    }

    void onLocation(ASTW_GPSLocation location) {
        if (!monitoring || completed) return;
        double distance = fence.getAlertLocation().distance(location);
        // The radius is inclusive: a fix exactly on the boundary counts as inside.
        if (distance <= fence.getRadius()) {
            if (inside) return;
            inside = true;
            // The hit flag lives on the fence, so the hit is reported only once, even after
            // leaving and re-entering.
            if (!fence.isFenceHit()) {
                fence.setFenceHit(true);
                fence.setDistanceWhenHit(distance);
                fence.setLocation(location);
                geoFenceManager.getNotifier().notifyFenceHitPass(fence, priority(), validity(), buid);
            }
            mHealthMonitor.recordHealth("Entered geoFence with id " + getId() + " at distance " + distance, 6, appType, buid);
        } else if (inside) {
            inside = false;
            mHealthMonitor.recordHealth("Left geoFence with id " + getId() + " at distance " + distance, 6, appType, buid);
        }
    }

    private void onWindowEnd() {
        if (completed) return;
        if (!fence.isFenceHit()) {
            geoFenceManager.getNotifier().notifyFenceHitFail(fence, priority(), validity(), buid);
            mHealthMonitor.recordHealth("GeoFence with id " + getId() + " not hit in its time window", 6, appType, buid);
        }
        // Calling onComplete after unRegisterGeoFence is harmless even if that call already
        // completed this instance, since onComplete returns at once the second time.
        geoFenceManager.unRegisterGeoFence(getId(), buid);
        onComplete();
    }

    private int priority() {
        return new SharedPrefsManager(buid).getInt(SharedPrefsManager.Key.GEOFENCE_INFORMATION_PRIORITY_LEVEL);
    }

    private long validity() {
        // The multiplication by 1000L is done in long, so large settings do not overflow int; 600
        // s gives 600000 ms.
        return new SharedPrefsManager(buid).getInt(SharedPrefsManager.Key.GEOFENCE_INFORMATION_VALIDITY_TIME) * 1000L;
    }

    /**
     * Stops the watch and cancels the alarms; later calls do nothing.
     */
    public void onComplete() {
        if (completed) return;
        completed = true;
        // The milestone receiver is registered only by startMonitoring, so it is unregistered only
        // while monitoring.
        if (monitoring) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(milestoneReceiver);
            monitoring = false;
        }
        try {
            appContext.unregisterReceiver(alarmReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
        AlarmManager alarmManager = geoFenceManager.getAlarmManager();
        if (startAlarm != null) alarmManager.cancel(startAlarm);
        if (endAlarm != null) alarmManager.cancel(endAlarm);
    }
}
