/*
 * Reacts to boot and shutdown broadcasts. After boot it opens SplashActivity, but only when
 * MyApplication.isLauncherHomeInstalled() returns true. On shutdown it tells the injected
 * DeviceShutDownNotifier that the application is shutting down. Any other action, or a missing
 * one, is only injected and logged.
 */
package com.rallevik.driver.lite.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallevik.driver.lite.activities.SplashActivity;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;

public class OnBootReceiver extends BroadcastReceiver {

    DeviceShutDownNotifier deviceShutDownNotifier;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Runs before the action check so that deviceShutDownNotifier is set when the shutdown
        // branch uses it. It needs MyApplication's component to exist already.
        MyApplication.getComponent().inject(this);

        Log.d("ON_BOOT_RECEIVED", "Received On Boot Intent");

        String action = intent.getAction();

        if(action != null && action.equals("android.intent.action.BOOT_COMPLETED")) {

            Log.d("ON_BOOT_RECEIVED", "Device Booting up");

            // Only launch the application on procured devices
            if (MyApplication.isLauncherHomeInstalled()) {

                Log.d("ON_BOOT_RECEIVED", "Device is Northwind procured, launching application");

                // Launch the Splash Screen
                Intent splashIntent = new Intent(context, SplashActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
                // context, which is not an activity.
                splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                );
                context.startActivity(splashIntent);

            } else {

                Log.d("ON_BOOT_RECEIVED", "Device is not Northwind procured, not launching application");
            }

        } else if(action != null && action.equals("android.intent.action.ACTION_SHUTDOWN")){

            Log.d("ON_BOOT_RECEIVED", "Device is shutting down");
            deviceShutDownNotifier.notifyApplicationShutdown(true);
        }
    }

}
