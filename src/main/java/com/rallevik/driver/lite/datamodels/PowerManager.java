package com.rallevik.driver.lite.datamodels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Message;

import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import app.injection.PowerStateHandler;

/**
 * Follows the battery: level, voltage, temperature, health and the power mode go to the
 * application state; a change of the charger state is sent to the power state handler as
 * message 301 (connected) or 302 (disconnected).
 */
public class PowerManager {

    public static final int MSG_POWER_CONNECTED = 301;
    public static final int MSG_POWER_DISCONNECTED = 302;

    ApplicationStateManager appStateManager;
    MyApplication applicationContext;
    LogManager logger;
    HealthMonitor mHealthMonitor;

    private final PowerStateHandler powerStateHandler;
    /**
     * Null until the first reading, so that reading always sends a connected or disconnected
     * message.
     */
    private Boolean lastConnected;
    private int appType = 1;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBatteryChanged(intent);
        }
    };

    public PowerManager(PowerStateHandler handler) {
        MyApplication.getComponent().inject(this);
        powerStateHandler = handler;
    }

    public void startPowerManagement() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky: registering returns the last one, so state is filled
        // without waiting for the next change.
        Intent sticky = applicationContext.registerReceiver(batteryReceiver, filter);
        if (sticky != null) {
            onBatteryChanged(sticky);
        }
    }

    void onBatteryChanged(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A missing level (-1) or a zero scale skips the level and power mode. Integer math: level
        // 45 of scale 50 gives 90.
        if (level >= 0 && scale > 0) {
            int percent = level * 100 / scale;
            appStateManager.setBatteryLevel(percent);
            appStateManager.setPowerMode(percent, false);
        }
        appStateManager.setVoltage(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0));
        appStateManager.setBatteryTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
        appStateManager.setBatteryHealth(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0));

        // EXTRA_PLUGGED is 0 on battery; any kind of charger counts as connected.
        boolean connected = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        // Unboxed compare; only a change of charger state records health and messages the handler.
        if (lastConnected == null || lastConnected != connected) {
            lastConnected = connected;
            appStateManager.setPowerConnected(connected);
            mHealthMonitor.recordHealth("Power " + (connected ? "connected" : "disconnected"), 4, appType, appStateManager.getBuid());
            Message msg = Message.obtain();
            msg.what = connected ? MSG_POWER_CONNECTED : MSG_POWER_DISCONNECTED;
            powerStateHandler.sendMessage(msg);
        }
    }
}
