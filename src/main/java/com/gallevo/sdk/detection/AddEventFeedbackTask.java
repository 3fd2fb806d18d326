/*
 * Records a user's verdict on one detected event as event feedback and submits it through the SDK
 * instance, returning a Result for the listener held by the base callback. The drive id is parsed
 * as the trip's start timestamp, and the event is identified by its own timestamp and type. A
 * failed parse or missing SDK setup returns a failure before anything is submitted.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.Result;
import com.gallevo.sdk.GallevoError;
import com.gallevo.sdk.GallevoEventType;
import com.gallevo.sdk.GallevoListener;
import com.gallevo.sdk.data.feedback.EventFeedback;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.EventTypeConverter;

final class AddEventFeedbackTask extends GallevoImpl.ResultCallback {

  final String driveId;
  final long eventTimestamp;
  final boolean isRealEvent;
  final GallevoEventType eventType;
  final Context context;

  AddEventFeedbackTask(
      GallevoListener listener,
      String driveId,
      long timestamp,
      boolean isRealEvent,
      GallevoEventType eventType,
      Context context) {
    super(listener);

    this.driveId = driveId;
    this.eventTimestamp = timestamp;
    this.isRealEvent = isRealEvent;
    this.eventType = eventType;
    this.context = context;
  }

  @Override
  public Result execute() {
    EventFeedback eventFeedback = new EventFeedback();
    // Feedback time is the moment of this call, separate from the event's own timestamp set below.
    eventFeedback.timestamp = Clock.now();

    try {
      eventFeedback.tripTimestamp = Long.parseLong(driveId);
    } catch (NumberFormatException e) {
      return Result.failure(
          GallevoError.GALLEVO_SDK_ERROR,
          MessageBuilder.newStringBuilder("Invalid driveId: ").append(driveId).append(". Feedback ignored.").toString());
    }

    eventFeedback.eventTimestamp = eventTimestamp;
    // Stored inverted: a caller saying the event was real yields falseEvent false, and the
    // reverse.
    eventFeedback.falseEvent = !isRealEvent;
    eventFeedback.eventType = EventTypeConverter.toEventType(eventType);

    GallevoImpl sdkImpl = GallevoImpl.getOrCreateInstance(context);
    // Checked after the feedback is built, so an invalid drive id is reported even when setup has
    // not run.
    if (sdkImpl == null) {
      return Result.failure(
          GallevoError.SDK_NOT_SETUP, "Cannot call addEventFeedback before setup.");
    }
    PublicApiMetricGenerator.broadcastPublicApiEvent(context, "addEventOccurrence");
    return sdkImpl.submitEventFeedback(eventFeedback);
  }
}
