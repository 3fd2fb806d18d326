package com.gallevo.sdk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;

import com.gallevo.sdk.detection.LocalBroadcaster;
import com.gallevo.sdk.detection.ManagedReceiver;

/**
 * Watches the location setting of the device and the SDK's own location broadcasts for as long as
 * a trip manager lives, and tells the state manager: a changed location setting goes to
 * onLocationChanged, a changed location permission to onSettingsChanged. Both may send the
 * settings broadcast to the app.
 */
class SensorCollector {

    private final SdkStateManager stateManager;

    private final BroadcastReceiver providersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stateManager.onLocationChanged(context.getApplicationContext());
        }
    };

    private final ManagedReceiver sdkReceiver = new ManagedReceiver() {
        @Override
        public void handleReceive(Context context, Intent intent) {
            if ("com.gallevo.sdk.LOCATION_PERMISSION".equals(intent.getAction())) {
                stateManager.onSettingsChanged(context.getApplicationContext());
            } else {
                stateManager.onLocationChanged(context.getApplicationContext());
            }
        }
    };

    SensorCollector(Context context, SdkStateManager stateManager) {
        this.stateManager = stateManager;
    }

    void start(Context context) {
        IntentFilter providers = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(providersReceiver, providers, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(providersReceiver, providers);
        }
        IntentFilter sdk = new IntentFilter();
        sdk.addAction("com.gallevo.sdk.LOCATION_SETTINGS");
        sdk.addAction("com.gallevo.sdk.LOCATION_PERMISSION");
        sdkReceiver.register(LocalBroadcaster.getInstance(context), sdk);
    }

    void stop(Context context) {
        context.unregisterReceiver(providersReceiver);
        sdkReceiver.unregister(LocalBroadcaster.getInstance(context));
    }
}
