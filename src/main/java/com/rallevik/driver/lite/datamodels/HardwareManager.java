/*
 * Coordinates power and CPU-lock handling for one PowerStateHandler, acting as a per-handler
 * singleton. The constructor injects the logger, health monitor and app state manager, builds a
 * PowerManager and a CPULockManager on the same handler, and records a start time. Power connect
 * and disconnect events pass to the CPU lock manager only while no alert-mode request is open;
 * otherwise a health entry is recorded instead. startApplication acquires the CPU lock and starts
 * power management once, and updateTime tracks the clock before and after a device time reset.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import app.injection.PowerStateHandler;

import java.util.HashMap;

public class HardwareManager {
    /**
     * Holds at most one instance, which is replaced whenever a different handler is passed in.
     */
    private static HardwareManager singleton;
    private PowerManager mPowerManager;
    private CPULockManager mCPULockManager;
    private PowerStateHandler hardwareHandler;
    /**
     * Counts open alert-mode requests, and alert mode is on while the count is above zero. For
     * example, two requests followed by one removal leave the count at 1, so alert mode stays on.
     */
    private int alertModeRequests;
    private boolean started;
    LogManager logger;
    private long deviceStartTime;
    private long deviceTimeBeforeReset;
    private long deviceTimeAfterReset;
    private static final String TIME_RESET_METHOD = "notifyTimeReset";
    private int appType = 1;
    HealthMonitor mHealthMonitor;
    private WebFrontEndManager webRequestManager;
    ApplicationStateManager appStateManager;

    private HardwareManager(PowerStateHandler handler) {
        // Injection runs first, so logger, mHealthMonitor and appStateManager are set before any
        // method can use them.
        MyApplication.getComponent().inject(this);
        hardwareHandler = handler;
        mPowerManager = new PowerManager(handler);
        mCPULockManager = new CPULockManager(handler);
        deviceStartTime = System.currentTimeMillis();
        appType = 1;
    }

    private void enqueueTimeResetRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", TIME_RESET_METHOD);
        params.put("deviceStartTime", String.valueOf(deviceStartTime));
        params.put("deviceTimeBeforeReset", String.valueOf(deviceTimeBeforeReset));
        params.put("deviceTimeAfterReset", String.valueOf(deviceTimeAfterReset));
        // dutyUUID is added only while a duty is in progress.
        if (appStateManager.isDutyInProgress()) {
            params.put("dutyUUID", appStateManager.getDutyUUID());
        }
    }

    /**
     * The first call for a handler builds the instance; later calls with the same handler return
     * the stored one.
     */
    public static HardwareManager getHardWareManager(PowerStateHandler handler) {
        // The handler is compared by reference. Passing a different handler object discards the
        // stored instance and builds a new one with a zero request count, started false and a
        // fresh start time.
        if (singleton == null || singleton.hardwareHandler != handler) {
            singleton = new HardwareManager(handler);
        }
        return singleton;
    }

    public void acquireScreenLock() {
        mCPULockManager.acquireScreenLock();
    }

    public int getNumRequests() {
        return alertModeRequests;
    }

    public boolean isAlertModeOn() {
        return alertModeRequests > 0;
    }

    public void onPowerConnected() {
        if (!isAlertModeOn()) {
            mCPULockManager.onPowerConnected();
            logger.i("Is aeroplane mode on = " + appStateManager.isAeroplaneModeOn());
            // Message 332 is sent only when alert mode is off, after the CPU lock manager has
            // handled the connection.
            hardwareHandler.sendEmptyMessage(332);
        } else {
            mHealthMonitor.recordHealth("Power connected but no action taken as alert mode in on", 4, appType, appStateManager.getBuid());
        }
        // Any pending message 307 is removed in both branches, whether or not alert mode is on.
        hardwareHandler.removeMessages(307);
    }

    public void onPowerDisConnected() {
        if (!isAlertModeOn()) {
            mCPULockManager.onPowerDisconnected();
        } else {
            mHealthMonitor.recordHealth("Power disconnected but no action taken as alert mode in on", 4, appType, appStateManager.getBuid());
        }
    }

    public void onPowerDisconnectionTimeOut(boolean onDuty) {
        mCPULockManager.onPowerDisConnectionTimeout();
    }

    public void releaseScreenLock() {
        mCPULockManager.releaseScreenLock();
    }

    public void removeAlertRequest() {
        alertModeRequests--;
    }

    public void requestAlertMode() {
        alertModeRequests++;
    }

    public void resetState(int code) {
        // Each listed code only records a health entry naming its cause. Any other code records
        // nothing.
        switch (code) {
            case 309:
                mHealthMonitor.recordHealth("Resetting power state on duty end", 4, appType,appStateManager.getBuid());
                break;
            case 314:
                mHealthMonitor.recordHealth("Resetting power state on alert mode end", 4, appType,appStateManager.getBuid());
                break;
            case 313:
                mHealthMonitor.recordHealth("Resetting power state on alert mode start", 4, appType,appStateManager.getBuid());
                break;
            case 310:
                mHealthMonitor.recordHealth("Resetting power state on duty start", 4, appType,appStateManager.getBuid());
                break;
            case 322:
                mHealthMonitor.recordHealth("Resetting power state on special server request", 4, appType,appStateManager.getBuid());
                break;
        }
    }

    public void startApplication() {
        // The started flag turns repeated calls into no-ops, so the CPU lock and power management
        // start once per instance.
        if (started) {
            return;
        }
        started = true;
        mCPULockManager.acquireCPULock();
        mPowerManager.startPowerManagement();
    }

    public void updateTime(long deviceTimeAfterReset) {
        // The before-reset time comes from the clock when the call runs. For example, a clock of
        // 1000 and an argument of 5000 give before 1000 and after 5000. The request params are
        // built while deviceStartTime still holds its old value, and only then does
        // deviceStartTime become 5000.
        this.deviceTimeBeforeReset = System.currentTimeMillis();
        this.deviceTimeAfterReset = deviceTimeAfterReset;
        enqueueTimeResetRequest();
        deviceStartTime = this.deviceTimeAfterReset;
    }
}
