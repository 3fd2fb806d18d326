/*
 * Starts tracking with the application context held by its SdkConfigFetchCallback owner. If the
 * instance has no notification manager, it then starts the trip service for a drive; it does
 * nothing when no instance can be obtained.
 */
package com.gallevo.sdk.receiver;

import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.services.GallevoServiceManager;

class SchedulerTask implements Runnable {
    final SdkConfigFetchCallback owner;
    SchedulerTask(SdkConfigFetchCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(owner.appContext);
        if (gallevo == null) {
            return;
        }
        gallevo.startTracking();
        if ((gallevo.getNotificationManager() == null)) {
            GallevoServiceManager.startTripServiceForDrive(owner.appContext);
        }
    }
}
