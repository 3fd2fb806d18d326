/*
 * Turns a transport-mode category given for a drive into a trip feedback record and submits it
 * through the SDK instance, reporting the outcome as a Result for the listener held by the base
 * callback. The drive id must be the trip's start timestamp written as a decimal number, and any
 * other id fails before the SDK instance is looked up.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.Result;
import com.gallevo.sdk.GallevoError;
import com.gallevo.sdk.GallevoFeedback;
import com.gallevo.sdk.GallevoListener;
import com.gallevo.sdk.data.feedback.TripFeedback;
import com.gallevo.sdk.utilities.Clock;

final class AddDriveCategoryTask extends GallevoImpl.ResultCallback {

  final String driveId;
  final GallevoFeedback.TransportationFeedback category;
  final Context context;

  AddDriveCategoryTask(
      GallevoListener listener, String driveId, GallevoFeedback.TransportationFeedback category,
      Context context) {
    super(listener);

    this.driveId = driveId;
    this.category = category;
    this.context = context;
  }

  @Override
  public Result execute() {
    TripFeedback tripCategory = new TripFeedback();
    tripCategory.timestamp = Clock.now();

    try {
      // Example: "12345" parses to 12345; "abc" or a null id throws NumberFormatException and
      // returns a failure naming the id.
      tripCategory.tripTimestamp = Long.parseLong(driveId);
    } catch (NumberFormatException e) {
      return Result.failure(
          GallevoError.GALLEVO_SDK_ERROR,
          MessageBuilder.newStringBuilder("Invalid driveId: ").append(driveId).append(". Feedback ignored").toString());
    }
    GallevoImpl.applyTransportationMode(tripCategory, category);

    GallevoImpl sdkImpl = GallevoImpl.getOrCreateInstance(context);
    // A null instance means setup has not run; the public API metric is broadcast only after this
    // check passes.
    if (sdkImpl == null) {
      return Result.failure(
          GallevoError.SDK_NOT_SETUP, "Cannot call addDriveCategoryFeedback before setup.");
    }
    PublicApiMetricGenerator.broadcastPublicApiEvent(context, "addDriveCategory");
    return sdkImpl.submitTripFeedback(tripCategory);
  }
}
