/*
 * Moves each broadcast off the main thread and routes it by whether a partial trip is stored.
 * onReceive calls goAsync and queues a ReceiverTask on the setup handler thread, which calls
 * dispatchIntent. With a partial trip, setup runs on the ZdHandlers thread through startWithSetup,
 * which ends in onIntentFlagged with the trip state. Without one, setup is posted there and
 * onIntent is called straight away on the setup thread. Subclasses implement both callbacks.
 */
package com.gallevo.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.detection.ZdHandlers;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.services.GallevoServiceManager;
import com.gallevo.sdk.manager.PartialTripFixer;

public abstract class BaseReceiver extends BroadcastReceiver {

    /**
     * Runs on the setup thread. Returns early if the stored SDK config check fails;
     * otherwise either resumes an existing partial trip or sets up the SDK and hands
     * the intent to onIntent().
     *
     * @param intent intent
     */
    final void dispatchIntent(final Context context, final Intent intent) {
        final Context appContext = context.getApplicationContext();
        GallevoSharedPreferences sharedPreference =
            GallevoSharedPreferences.getInstance(appContext);

        if (!SdkUtils.isPowerSaverThresholdReached(sharedPreference)) {
            return;
        }

        if (GallevoSharedPreferences.getInstance(context).isPartialTripExists()) {
            if (GallevoServiceManager.isTripRunning()) {
                ZdHandlers.postWithContext(appContext, new Runnable() {
                    @Override
                    public void run() {
                        BaseReceiver.this.startWithSetup(appContext, intent);
                    }
                });
            } else {
                // No trip is running, so the trip service is started with code 4 before
                // TripStartCheck is queued; that task's run calls startWithSetup.
                GallevoServiceManager.startTripService(appContext, 4);
                ZdHandlers.postWithContext(context, new TripStartCheck(this, appContext, intent));
            }
        } else {
            ZdHandlers.postWithContext(context, new Runnable() {
                @Override
                public void run() {
                    if (null == GallevoImpl.getInstance()) {
                        TripManagerAccess.stopTrips(context);
                    }

                    GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(context);
                    if (gallevo == null) {
                        return;
                    }
                    if (GallevoServiceManager.canUseWaitingNotification()) {
                        gallevo.sendNotification(context, 5);
                    }
                    gallevo.getSettingsManager().maybeSendSettingsBroadcast(context, null);
                    initSdk(appContext);
                }
            });

            // onIntent is called here on the setup thread, so the setup runnable posted above is
            // not guaranteed to have run yet.
            this.onIntent(appContext, intent);
        }
    }

    private void initSdk(Context context) {
        GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(context);
        if (gallevo == null) {
            return;
        }
        gallevo.getUploadManager().restoreTracking(context);

        if (gallevo.getNotificationManager() == null) {
            gallevo.resetState();
        }
        SdkUtils.logPowerSaveModeIfChanged(context);
    }

    /**
     * Both shown callers post this onto the ZdHandlers thread. isTripActive is evaluated last,
     * after partial-trip handling and initSdk, so the flag passed to onIntentFlagged reflects the
     * state after setup.
     */
    final void startWithSetup(Context context, Intent intent) {
        if (null == GallevoImpl.getInstance()) {
            TripManagerAccess.stopTrips(context);
        }

        GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(context);
        if (gallevo != null) {
            gallevo.getSettingsManager().maybeSendSettingsBroadcast(context, null);
        }
        PartialTripFixer.handlePartialTripOnStart(context);

        initSdk(context);
        onIntentFlagged(context, intent, isTripActive(context));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // goAsync keeps the broadcast open after onReceive returns; in the shown code the result
        // is finished in ReceiverTask.cancel.
        final PendingResult result = goAsync();
        Context appContext = context.getApplicationContext();
        SetupHandlerHolder.post(appContext, new ReceiverTask(this, appContext, intent, result));
    }

    protected abstract void onIntentFlagged(Context context, Intent intent,
                                            boolean isTripRunning);

    protected abstract void onIntent(Context context, Intent intent);

    /**
     * On the ZdHandlers looper a trip counts as active when the instance has a notification
     * manager; on any other thread GallevoServiceManager.isTripRunning decides.
     */
    protected boolean isTripActive(Context context) {
        if (Looper.myLooper() == ZdHandlers.getLooper()) {
            GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(context);
            return gallevo != null && gallevo.getNotificationManager() != null;
        } else {
            return GallevoServiceManager.isTripRunning();
        }
    }
}
