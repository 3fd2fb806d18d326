/*
 * Cancellable task that, when run, asks the user-activity receiver whether to start a trip for the
 * activity decision captured at construction. Cancelling it starts the trip service for a drive if
 * no SDK instance or notification manager is available.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;

import com.gallevo.sdk.detection.CancellableRunnable;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.services.GallevoServiceManager;

class UserActivityTripCallback implements CancellableRunnable {

  final UserActivityReceiver receiver;
  final Context appContext;
  /**
   * Captured at construction; run() passes this value on unchanged.
   */
  final UserActivityReceiver.ActivityDecision activityType;

  UserActivityTripCallback(UserActivityReceiver receiver, Context appContext,
                           UserActivityReceiver.ActivityDecision activityType) {
    this.receiver = receiver;
    this.appContext = appContext;
    this.activityType = activityType;
  }

  @Override
  public void cancel() {
    GallevoImpl sdk = GallevoImpl.getOrCreateInstance(appContext);
    if (sdk == null || sdk.getNotificationManager() == null) {
      GallevoServiceManager.startTripServiceForDrive(appContext);
    }
  }

  @Override
  public void run() {
    receiver.maybeStartTrip(appContext, activityType);
  }
}
