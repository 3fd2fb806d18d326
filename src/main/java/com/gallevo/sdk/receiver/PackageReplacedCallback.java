/*
 * Cancellable task that, when run, asks the package-replaced receiver to check the SDK
 * configuration for the stored context.
 */
package com.gallevo.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.gallevo.sdk.detection.CancellableRunnable;

class PackageReplacedCallback implements CancellableRunnable {

  final GallevoPackageReplacedReceiver receiver;
  final Context context;
  final BroadcastReceiver.PendingResult result;

  PackageReplacedCallback(GallevoPackageReplacedReceiver receiver, Context context,
                          BroadcastReceiver.PendingResult result) {
    this.receiver = receiver;
    this.context = context;
    this.result = result;
  }

  @Override
  public void cancel() {
    // Finishing the pending broadcast result lets the system complete the broadcast; in this class
    // only cancel() finishes it, and run() leaves it open.
    result.finish();
  }

  @Override
  public void run() {
    receiver.checkSdkConfig(context);
  }
}
