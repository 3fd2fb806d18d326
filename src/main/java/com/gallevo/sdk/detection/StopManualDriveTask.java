/*
 * Runs the public stopManualDrive call. It fails with SDK_NOT_SETUP when no SDK instance is
 * available; otherwise it records the API use and returns whatever refreshSetup yields.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.Result;
import com.gallevo.sdk.GallevoError;
import com.gallevo.sdk.GallevoListener;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

final class StopManualDriveTask extends GallevoImpl.ResultCallback {

   final Context context;

   StopManualDriveTask(GallevoListener callback, Context context) {
      super(callback, null);
      this.context = context;
   }

   @Override
   public Result execute() {
      Logger.log("GallevoImpl$13", "doOnHandler",
            "Calling stopManualDrive", new Object[0]);
      final GallevoImpl instance = GallevoImpl.getOrCreateInstance(context);

      // The failure is logged and returned before the usage broadcast, so refused calls are not
      // counted as API events.
      if (null == instance) {
         final Result error =
               Result.failure(GallevoError.SDK_NOT_SETUP, "Cannot call stopManualDrive before setup.");
         SdkUtilities.logPublicApiResult(error);
         return error;
      }
      PublicApiMetricGenerator.broadcastPublicApiEvent(context, "stopManualDrive");

      return instance.refreshSetup(context);
   }
}
