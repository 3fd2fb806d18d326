/*
 * Queued by BaseReceiver after it starts the trip service for a stored partial trip. run continues
 * with startWithSetup. If the task is cancelled, cancel starts the trip service for a drive,
 * unless an instance with a notification manager already exists.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.detection.CancellableRunnable;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.services.GallevoServiceManager;

class TripStartCheck implements CancellableRunnable {
    final BaseReceiver owner;
    final Context appContext;
    final Intent intent;
    TripStartCheck(BaseReceiver owner, Context appContext, Intent intent) {
        super();
        this.owner = owner;
        this.appContext = appContext;
        this.intent = intent;
    }

    @Override
    public void run() {
        owner.startWithSetup(appContext, intent);
    }

    @Override
    public void cancel() {
        GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(appContext);
        if (gallevo == null || null == gallevo.getNotificationManager()) {
            GallevoServiceManager.startTripServiceForDrive(appContext);
        }
    }
}
