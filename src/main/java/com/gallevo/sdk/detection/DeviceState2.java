package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.util.Locale;

/**
 * Captures and holds the state of a device.
 */
public class DeviceState2 {
    /**
     * True if connected to wifi.
     */
    boolean wifiConnected;

    /**
     * True if connected to a network.
     */
    public boolean networkConnected;

    /**
     * True if device is charging.
     */
    boolean charging;

    /**
     * Debug mode value, or -1 if not set.
     */
    long debugValue = -1L;

    /**
     * Feedback value, or -1 if not set.
     */
    long feedbackValue = -1L;

    /**
     * Captures the device state.
     *
     * @param context context for accessing device
     * @return the device state2
     */
    static DeviceState2 capture(Context context, UploadSdkConfig uploadSdkConfig) {
        // Fields left unset keep the -1 default, meaning "not set".
        DeviceState2 state = new DeviceState2();

        // check n/w state
        state.wifiConnected = SdkUtilities.isWifiEnabled2(context);

        state.networkConnected = SdkUtilities.isNetworkConnected(context);

        GallevoSharedPreferences prefs = GallevoSharedPreferences.getInstance(context);

        // check debug state
        Long debugUntil = prefs.getDebugTimestamp();
        if (debugUntil == null) {
            state.debugValue = -1;
        } else {
            state.debugValue = debugUntil;
        }

        // check charging state
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky battery intent reads the last broadcast
        // without listening for new ones.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        boolean isCharging = false;

        // This dereferences batteryStatus without a null check.
        if (Intent.ACTION_BATTERY_CHANGED.equals(batteryStatus.getAction())) {
            int chargePlug =
                    batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Only USB and AC count as charging; other plug types leave this false.
            isCharging =
                    chargePlug == BatteryManager.BATTERY_PLUGGED_USB ||
                            chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        } else if (Intent.ACTION_POWER_CONNECTED.equals(batteryStatus.getAction())) {
            isCharging = true;
        }

        state.charging = isCharging;

        // check feedback
        Long feedbackUntil;
        // Reference comparison with Boolean.TRUE, so a null flag counts as disabled.
        if (uploadSdkConfig.uploadRawDataOnFeedback == Boolean.TRUE) {
            feedbackUntil = prefs.getFeedbackTimestamp();
        } else {
            feedbackUntil = null;
        }
        if (feedbackUntil == null) {
            state.feedbackValue = -1;
        } else {
            state.feedbackValue = feedbackUntil;
        }

        Logger.debug("DeviceState", "getState", "Device state %s", state.toString());
        return state;

    }

    @Override
    public String toString() {
        return String.format(Locale.US,
                             "%s, %s, %s, %s, %s",
                             networkConnected ? "n/w" : "no n/w",
                             wifiConnected ? "wifi" : "no wifi",
                             charging ? "charging" : "no charging",
                             debugValue >= 0 ? "debug " + debugValue : " no debug",
                             feedbackValue >= 0 ? "feedback " + feedbackValue : " no feedback");
    }
}
