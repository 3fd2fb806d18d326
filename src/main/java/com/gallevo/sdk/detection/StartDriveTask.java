/*
 * Handler-side task behind the public startDrive call: it picks a driver id, fails with
 * SDK_NOT_SETUP when no SDK instance is available, and otherwise reports the API use and returns
 * the result of the driver-id check.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.Result;
import com.gallevo.sdk.GallevoError;
import com.gallevo.sdk.GallevoListener;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

final class StartDriveTask extends GallevoImpl.ResultCallback {
  final String packageName;
  final Context context;

  StartDriveTask(GallevoListener listener, String packageName, Context context) {
    super(listener, null);
    this.packageName = packageName;
    this.context = context;
  }

  @Override
  public Result execute() {
    // A null package name falls back to the SDK's internal id.
    String driverId = packageName != null ? packageName : "com.gallevo.sdk.internal";
    Logger.log("GallevoImpl$12", "doOnHandler", "Calling startDrive with %s", new Object[] { driverId });
    GallevoImpl gallevoImpl = GallevoImpl.getOrCreateInstance(context);
    if (gallevoImpl == null) {
      Result result = Result.failure(GallevoError.SDK_NOT_SETUP,
          "Cannot call startDrive before setup.");
      SdkUtilities.logPublicApiResult(result);
      return result;
    }
    // The broadcast happens only after setup is confirmed, and before the driver-id check.
    PublicApiMetricGenerator.broadcastPublicApiEvent(this.context, "startDrive");
    return gallevoImpl.checkDriverId(context, driverId);
  }
}
