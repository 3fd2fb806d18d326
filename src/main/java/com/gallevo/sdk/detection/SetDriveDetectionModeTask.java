/*
 * Applies a drive detection mode through the SDK instance and returns its Result for the listener
 * held by the base callback. When no instance can be obtained, it logs and returns an
 * SDK_NOT_SETUP failure without broadcasting the public API metric.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.Result;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.GallevoError;
import com.gallevo.sdk.GallevoListener;
import com.gallevo.sdk.utilities.SdkUtilities;

final class SetDriveDetectionModeTask extends GallevoImpl.ResultCallback {

  final GallevoDriveDetectionMode mode;
  final Context context;

  SetDriveDetectionModeTask(
      GallevoListener listener, Context context, GallevoDriveDetectionMode mode) {
    super(listener);
    this.context = context;
    this.mode = mode;
  }

  @Override
  public Result execute() {
    GallevoImpl sdkImpl = GallevoImpl.getOrCreateInstance(this.context);
    if (sdkImpl == null) {
      Result result =
          Result.failure(
              GallevoError.SDK_NOT_SETUP,
              "Cannot call setGallevoDriveDetectionMode before setup.");
      // Only this failure is logged here; on success the method returns whatever
      // applyDriveDetectionMode gives.
      SdkUtilities.logPublicApiResult(result);

      return result;
    }
    PublicApiMetricGenerator.broadcastPublicApiEvent(this.context, "setGallevoDriveDetectionMode");

    return sdkImpl.applyDriveDetectionMode(this.context, this.mode);
  }
}
