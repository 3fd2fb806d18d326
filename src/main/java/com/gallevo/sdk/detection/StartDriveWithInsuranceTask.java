/*
 * Runs the public start-insurance-period call for one reporting period and tracking id and returns
 * a Result. It rejects calls made before SDK setup and tracking ids that are empty or fail the
 * character check. It returns success at once when the same period and id are already stored.
 * Otherwise it starts the period in the background and finishes with checkDriverId on the SDK
 * instance.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.Result;
import com.gallevo.sdk.GallevoListener;
import com.gallevo.sdk.GallevoError;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

final class StartDriveWithInsuranceTask extends GallevoImpl.ResultCallback {

  final ReportingPeriod driveType;
  final String trackingId;
  final Context context;

  StartDriveWithInsuranceTask(GallevoListener listener, final ReportingPeriod reportingPeriod,
      final String trackingId, final Context context) {
    super(listener);
    this.driveType = reportingPeriod;
    this.trackingId = trackingId;
    this.context = context;
  }

  @Override
  public Result execute() {
    final String TAG = "GallevoImpl$10";
    final String procedureName = "doOnHandler";
    Logger.log(TAG, procedureName, "Calling startDriveWithInsurance%s with %s",
        new Object[] {driveType.name(), trackingId});

    Result result;

    if (!GallevoImpl.isSdkSetup(context)) {
      result = Result.failure(GallevoError.SDK_NOT_SETUP,
          "Cannot call startInsurancePeriod before setup.");
      SdkUtilities.logPublicApiResult(result);
      return result;
    }

    // The period metric is sent before the tracking id is checked, so a null, empty or disallowed
    // id still counts as a call.
    GallevoImpl.broadcastStartDriveWithPeriodEvent(context, driveType);

    if (trackingId == null || "".equals(trackingId)) {
      result = Result.failure(GallevoError.INVALID_TRACKING_ID,
          "Tracking id of a drive cannot be null or empty."
      );
      SdkUtilities.logPublicApiResult(result);
      return result;
    }


    if (!SdkUtilities.isSafeString(trackingId)) {
      result = Result.failure(GallevoError.INVALID_TRACKING_ID,
          "Not a valid tracking id. Please look at " +
              "Gallevo.isValidInputParameter(String) for list of disallowed characters in " +
              "tracking id."
      );
      SdkUtilities.logPublicApiResult(result);
      return result;
    }


    // Only the first 64 characters are compared with the stored id, so a 70-character id matches a
    // stored id equal to its first 64. The full id is still passed on below.
    final String truncatedTrackingId =
        trackingId.substring(0, Math.min(trackingId.length(), 64));
    GallevoSharedPreferences preferenceStore = GallevoImpl.getPreferenceStore(context);
    // A repeat call for the period and id already stored succeeds without restarting anything and
    // without logging the result.
    if (preferenceStore != null && preferenceStore.getInsurancePeriod() == driveType &&
        truncatedTrackingId.equals(preferenceStore.getTrackingId())) {
      return Result.success();
    }

    result = GallevoImpl.startInsurancePeriodInBackground(
        context, driveType, trackingId);

    // A failure from the background start is returned as it is, without being logged here.
    if (!result.isSuccess()) {
      return result;
    }

    // The instance is fetched only after the period has started, and if there is none the result
    // reports SDK_NOT_SETUP.
    final GallevoImpl instance = GallevoImpl.getOrCreateInstance(context);
    if (instance == null) {
      result = Result.failure(GallevoError.SDK_NOT_SETUP,
        "Cannot call startInsurancePeriod before setup."
      );
      SdkUtilities.logPublicApiResult(result);
      return result;
    }
    return instance.checkDriverId(context, trackingId);
  }
}
