/*
 * Re-checks SDK setup after the app package is replaced. onReceive accepts only
 * ACTION_MY_PACKAGE_REPLACED, calls goAsync and posts a PackageReplacedCallback to the ZdHandlers
 * thread. checkSdkConfig tears the SDK down when either preference check fails. Otherwise it
 * either starts the trip service and schedules a config fetch, or starts tracking.
 */
package com.gallevo.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.detection.ZdHandlers;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.services.GallevoServiceManager;
import com.gallevo.sdk.utilities.Logger;

public class GallevoPackageReplacedReceiver extends BroadcastReceiver {

    /**
     * Does nothing when no GallevoImpl instance can be obtained. The two preference checks run
     * first and each ends in teardown, so tracking is never started while either of them fails.
     */
    public void checkSdkConfig(Context context) {
        Context appContext = context.getApplicationContext();
        GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(appContext);
        if (gallevo != null) {
            GallevoSharedPreferences spreference = gallevo.getSharedPreferences();
            if (!spreference.isAppIntentServiceUsable()) {
                Logger.error("GallevoPackageReplacedReceiver", "checkSdkConfigSchemaVersionAndSetupConnections",
                         "Unable to instantiate GallevoBroadcastReceiver class. Tearing down the sdk.");
                gallevo.teardown(context);
                return;
            }

            if (!spreference.isNotificationReady(context)) {
                Logger.error("GallevoPackageReplacedReceiver", "checkSdkConfigSchemaVersionAndSetupConnections",
                         "Unable to instantiate GallevoNotificationProvider class. Tearing down the sdk.");
                gallevo.teardown(context);
                return;
            }

            // A false result here starts the trip service with code 4 and hands an
            // SdkConfigFetchCallback to the scheduler, instead of calling startTracking directly.
            if (!SdkUtils.isPowerSaverThresholdReached(spreference)) {
                Logger.info("GallevoPackageReplacedReceiver", "checkSdkConfigSchemaVersionAndSetupConnections",
                         "SdkConfig schema version invalid, starting trip service", new Object[0]);
                GallevoServiceManager.startTripService(context, 4);
                gallevo.getScheduler().launch(new SdkConfigFetchCallback(this, appContext));
            } else {
                gallevo.startTracking();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            final PendingResult result = goAsync();
            Logger.info("GallevoPackageReplacedReceiver", "onReceive",
                     "Received package updated intent", new Object[0]);
            ZdHandlers.postWithContext(context, new PackageReplacedCallback(this, context, result));
        }
    }
}
