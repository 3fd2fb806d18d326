/*
 * Cancellable task for the no-power location receiver. Running it logs a possible automatic trip
 * and asks the receiver to report displacement. Cancelling it falls back to starting the trip
 * service for a drive when the SDK instance or its notification manager is missing.
 */
package com.gallevo.sdk.receiver;

import com.gallevo.sdk.detection.CancellableRunnable;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.services.GallevoServiceManager;
import com.gallevo.sdk.utilities.Logger;

@SuppressWarnings({"java:S2095"})
class NoPowerTripCallback implements CancellableRunnable {

  final NoPowerLocationUpdateReceiver receiver;

  NoPowerTripCallback(NoPowerLocationUpdateReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public void cancel() {
    GallevoImpl sdk = GallevoImpl.getOrCreateInstance(receiver.context);
    if (sdk == null || sdk.getNotificationManager() == null) {
      GallevoServiceManager.startTripServiceForDrive(receiver.context);
    }
  }

  @Override
  public void run() {
    Logger.log("NoPowerLocationUpdateReceiver$1", "run",
        "Detected potential auto trip using NoPowerUpdate");
    receiver.notifyDisplacement();
  }
}
