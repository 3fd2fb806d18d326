package com.rallevik.driver.lite.datamodels;

import android.os.Message;

import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import app.injection.AppSettings;

import java.util.UUID;

/**
 * Keeps the duty legs: a duty starts with a duty leg (type 1), a trip runs on a trip leg (type 2)
 * and the duty goes back to a duty leg when the trip ends. The current leg uuid is kept in the
 * CURRENT_LEG_UUID preference.
 * <p>
 * Leg switches go to the main handler as event 1418 (obj: new leg uuid, old leg uuid, leg type),
 * which hands them to FunctionalityManager.switchLegs; that ends the old leg, starts the new one
 * and completes the waiting trip start or end through onLegChange. Event 1416 tells the main
 * handler that no switch is pending, so the trip display lock is released.
 */
public class LegStateManager {

    /**
     * These numbers must match what the main handler switches on; 1418 carries a String array,
     * 1416 carries nothing.
     */
    public static final int EVENT_LEG_TRANSITION_DONE = 1416;
    public static final int EVENT_SWITCH_LEGS = 1418;
    public static final int LEG_TYPE_DUTY = 1;
    public static final int LEG_TYPE_TRIP = 2;

    ApplicationStateManager appStateManager;
    MyApplication applicationContext;
    HealthMonitor healthMonitor;
    LogManager logger;
    AppSettings mainHandler;

    private int appType = 2;

    public LegStateManager() {
        MyApplication.getComponent().inject(this);
    }

    private SharedPrefsManager prefs() {
        return new SharedPrefsManager(appStateManager.getBuid());
    }

    public String getCurrentLegUuid() {
        return prefs().getString(SharedPrefsManager.Key.CURRENT_LEG_UUID);
    }

    /**
     * The duty's first leg uses the duty uuid, the same id the on-duty report carries.
     */
    public void startDuty(String dutyUuid) {
        // The duty uuid becomes the leg uuid; no 1418 is sent because there is no older leg to
        // end.
        prefs().put(SharedPrefsManager.Key.CURRENT_LEG_UUID, dutyUuid);
        healthMonitor.recordHealth("Duty leg started with uuid " + dutyUuid, 5, appType, appStateManager.getBuid());
        mainHandler.sendEmptyEvent(EVENT_LEG_TRANSITION_DONE);
    }

    /**
     * The leg uuid stays stored, because the off-duty report reads it after this call.
     */
    public void endDuty() {
        healthMonitor.recordHealth("Duty leg ending with uuid " + getCurrentLegUuid(), 5, appType, appStateManager.getBuid());
        mainHandler.sendEmptyEvent(EVENT_LEG_TRANSITION_DONE);
    }

    /**
     * A restored trip already runs on its trip leg, so nothing is switched.
     */
    public void onTripRestored() {
        logger.i("Trip restored on leg " + getCurrentLegUuid());
        mainHandler.sendEmptyEvent(EVENT_LEG_TRANSITION_DONE);
    }

    /**
     * @return true when the trip can start at once (no duty, so no leg to switch); false when the
     * switch was sent and the start completes through onLegChange.
     */
    public boolean transitionLegsOnTripStart(ATripInformation trip) {
        return switchLegs(trip, LEG_TYPE_TRIP);
    }

    /**
     * @return true when the trip can end at once; false when the end completes through
     * onLegChange.
     */
    public boolean transitionLegsOnTripEnd(ATripInformation trip) {
        return switchLegs(trip, LEG_TYPE_DUTY);
    }

    private boolean switchLegs(ATripInformation trip, int newLegType) {
        String oldLeg = getCurrentLegUuid();
        // A missing or empty stored uuid is treated like no duty, so the caller proceeds at once.
        if (!appStateManager.isDutyInProgress() || oldLeg == null || oldLeg.isEmpty()) {
            healthMonitor.recordHealth("No duty leg to switch for trip " + (trip == null ? "" : trip.uuid), 8, appType, appStateManager.getBuid());
            return true;
        }
        String newLeg = UUID.randomUUID().toString();
        // Stored before the message is sent, so getCurrentLegUuid already returns the new leg
        // while the switch is pending.
        prefs().put(SharedPrefsManager.Key.CURRENT_LEG_UUID, newLeg);
        healthMonitor.recordHealth("Switching leg " + oldLeg + " to " + newLeg + " of type " + newLegType
                + " for trip " + (trip == null ? "" : trip.uuid), 5, appType, appStateManager.getBuid());
        // Message.obtain takes a pooled message; it is handed to the handler and not touched again
        // here.
        Message msg = Message.obtain();
        msg.what = EVENT_SWITCH_LEGS;
        // Order is new leg, old leg, then leg type as text; changing it changes what the handler
        // receives at each index.
        msg.obj = new String[]{newLeg, oldLeg, String.valueOf(newLegType)};
        mainHandler.sendMessage(msg);
        return false;
    }
}
