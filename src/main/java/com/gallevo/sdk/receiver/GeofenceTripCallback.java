/*
 * Wraps one geofence broadcast as a cancellable task. Running it passes the stored context and
 * intent to the receiver's geofence handling, along with the current trip-active flag. Cancelling
 * it starts the trip service for a drive when no SDK instance or notification manager is
 * available.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.detection.CancellableRunnable;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.services.GallevoServiceManager;

@SuppressWarnings({"java:S112", "java:S2095"})
class GeofenceTripCallback implements CancellableRunnable {

  final GeofenceReceiver receiver;
  final Context context;
  final Intent intent;

  GeofenceTripCallback(GeofenceReceiver receiver, Context context, Intent intent) {
    this.receiver = receiver;
    this.context = context;
    this.intent = intent;
  }

  @Override
  public void cancel() {
    GallevoImpl sdk = GallevoImpl.getOrCreateInstance(context);
    if (sdk == null || sdk.getNotificationManager() == null) {
      GallevoServiceManager.startTripServiceForDrive(context);
    }
  }

  @Override
  public void run() {
    receiver.handleGeofence(context, intent, receiver.isTripActive(context));
  }
}
