/*
 * Runs the public triggerMockAccident call with the given accident confidence. Without an SDK
 * instance it returns SDK_NOT_SETUP; otherwise it records the API use and returns the result of
 * applyAccidentConfidence.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.Result;
import com.gallevo.sdk.GallevoAccidentConfidence;
import com.gallevo.sdk.GallevoError;
import com.gallevo.sdk.GallevoListener;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

final class TriggerMockAccidentTask extends GallevoImpl.ResultCallback {

   final GallevoAccidentConfidence accidentConfidence;
   final Context context;

   TriggerMockAccidentTask(GallevoListener callback,
         GallevoAccidentConfidence accidentConfidence, Context context) {
      super(callback, null);
      this.accidentConfidence = accidentConfidence;
      this.context = context;
   }

   @Override
   public Result execute() {
      Logger.log("GallevoImpl$18", "doOnHandler",
            "Triggering mock accident with %s", new Object[]{accidentConfidence.name()});
      final GallevoImpl instance = GallevoImpl.getOrCreateInstance(context);

      // As with the other public tasks, a refused call is logged and returned before the usage
      // broadcast.
      if (null == instance) {
         final Result error =
               Result.failure(GallevoError.SDK_NOT_SETUP,
                     "Cannot trigger mock accident before setup.");
         SdkUtilities.logPublicApiResult(error);
         return error;
      }
      PublicApiMetricGenerator.broadcastPublicApiEvent(context, "triggerMockAccident");

      // The confidence is passed through unchanged, and that call's result becomes the callback's
      // result.
      return instance.applyAccidentConfidence(context, accidentConfidence);
   }


}
