package com.gallevo.sdk.utilities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.gallevo.sdk.GallevoAccidentConfidence;
import com.gallevo.sdk.GallevoStarRating;
import com.gallevo.sdk.GeoLocation;
import com.gallevo.sdk.bridge.EventAdapter;
import com.gallevo.sdk.cdetectorlib.AvailabilityLevel;
import com.gallevo.sdk.cdetectorlib.CEvent;
import com.gallevo.sdk.cdetectorlib.CountLevel;
import com.gallevo.sdk.cdetectorlib.EventType2;
import com.gallevo.sdk.data.DeviceInfo;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.detection.DrivingEventType;
import com.gallevo.sdk.detection.Rating;
import com.gallevo.sdk.detection.SdkConfig;

/**
 * Helpers for driving events: conversion to and from the native detector's types and the public
 * types, which events a device can detect, and the accident checks.
 */
public final class EventUtils {

  /** Detector id of the accident the app triggers for testing. */
  public static final String MOCK_COLLISION_DETECTOR_ID = "sdk_mock_collision";

  private EventUtils() {
  }

  public static CEvent toCEvent(Event event) {
    return new EventAdapter(event);
  }

  /**
   * The native detector's type for an event type, or null when it has none.
   */
  public static EventType2 toEventType(DrivingEventType eventType) {
    // Unlike the public types, DeviceInMount and NearAccident do have native counterparts. This
    // must stay the inverse of toDetectorType.
    if (eventType == null) {
      return null;
    }
    switch (eventType) {
      case AggressiveAcceleration:
        return EventType2.AggressiveAcceleration;
      case DeviceInMount:
        return EventType2.DeviceInMount;
      case HardBrake:
        return EventType2.HardBrake;
      case OverSpeeding:
        return EventType2.OverSpeeding;
      case PhoneUse:
        return EventType2.PhoneUse;
      case Accident:
        return EventType2.Collision;
      case NearAccident:
        return EventType2.NearCollision;
      case HardTurn:
        return EventType2.HardTurn;
      case PhoneTap:
        return EventType2.PhoneTap;
      case StopSignViolation:
        return EventType2.StopSignViolation;
      default:
        return null;
    }
  }

  /**
   * The event type for a native detector's type, or null for Unknown.
   */
  public static DrivingEventType toDetectorType(EventType2 eventType) {
    if (eventType == null) {
      return null;
    }
    switch (eventType) {
      case AggressiveAcceleration:
        return DrivingEventType.AggressiveAcceleration;
      case DeviceInMount:
        return DrivingEventType.DeviceInMount;
      case HardBrake:
        return DrivingEventType.HardBrake;
      case OverSpeeding:
        return DrivingEventType.OverSpeeding;
      case PhoneUse:
        return DrivingEventType.PhoneUse;
      case Collision:
        return DrivingEventType.Accident;
      case NearCollision:
        return DrivingEventType.NearAccident;
      case HardTurn:
        return DrivingEventType.HardTurn;
      case PhoneTap:
        return DrivingEventType.PhoneTap;
      case StopSignViolation:
        return DrivingEventType.StopSignViolation;
      default:
        return null;
    }
  }

  public static GallevoStarRating toPublicStarRating(Rating rating) {
    // A rating name with no public constant also gives NOT_AVAILABLE.
    return rating == null ? GallevoStarRating.NOT_AVAILABLE : starRatingOf(rating.name());
  }

  /**
   * The native scorer's rating as the SDK stores it.
   */
  public static Rating toPublicStarRating(CountLevel rating) {
    // Rating.valueOf throws IllegalArgumentException for a CountLevel name with no Rating
    // constant, so both enums must keep the same names.
    return rating == null ? Rating.NA : Rating.valueOf(rating.name());
  }

  /**
   * The stored rating's levels NA and ONE to FIVE by name; NA is NOT_AVAILABLE.
   */
  private static GallevoStarRating starRatingOf(String name) {
    for (GallevoStarRating starRating : GallevoStarRating.values()) {
      if (starRating.name().equals(name)) {
        return starRating;
      }
    }
    return GallevoStarRating.NOT_AVAILABLE;
  }

  /**
   * A high confidence level is reported as HIGH, anything else as LOW.
   */
  public static GallevoAccidentConfidence toAccidentConfidence(AvailabilityLevel level) {
    // A null level also gives LOW.
    return level == AvailabilityLevel.HIGH ? GallevoAccidentConfidence.HIGH : GallevoAccidentConfidence.LOW;
  }

  /**
   * The id of an accident event: its detector and its time.
   */
  public static String getAccidentId(Event event) {
    // For example, the mock detector at time 1000 gives "sdk_mock_collision_1000". Two accidents
    // from one detector in the same millisecond share an id.
    return event.eventDetectorId + "_" + event.timestamp;
  }

  public static boolean isHighConfidenceNearAccident(Event event) {
    // Severity is stored as the level's int value, so it is compared through getValue.
    return event.eventType == DrivingEventType.NearAccident
        && event.severity == AvailabilityLevel.HIGH.getValue();
  }

  public static boolean isMockCollision(Event event) {
    return event.eventType == DrivingEventType.Accident
        && MOCK_COLLISION_DETECTOR_ID.equals(event.eventDetectorId);
  }

  /**
   * A production accident event made up for testing, at the given time and place, with a severity
   * matching the confidence asked for.
   */
  public static Event createFakeAccidentEvent(long timestamp, GallevoAccidentConfidence confidence,
      GeoLocation location) {
    Event.Builder builder =
        new Event.Builder(DrivingEventType.Accident, MOCK_COLLISION_DETECTOR_ID, timestamp, true);
    // Without a location the event has no position; with one, start and end are the same point.
    if (location != null) {
      builder.setStartLocation(location.latitude, location.longitude);
      builder.setEndLocation(location.latitude, location.longitude);
    }
    // Anything but HIGH, null included, becomes LOW, matching toAccidentConfidence so the
    // confidence reads back the same.
    builder.severity = (confidence == GallevoAccidentConfidence.HIGH
        ? AvailabilityLevel.HIGH : AvailabilityLevel.LOW).getValue();
    return builder.build();
  }

  public static boolean hasAccelerometer(Context context) {
    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    // A missing sensor service or a missing accelerometer both give false.
    return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
  }

  /**
   * Whether the device has the sensors the detector of this event type reads.
   */
  public static boolean isSupportedOnDevice(DrivingEventType eventType, DeviceInfo deviceInfo, Context context) {
    // A null type throws NullPointerException here.
    switch (eventType) {
      case HardTurn:
        return deviceInfo.hasGyroscope() && deviceInfo.hasGps();
      case StopSignViolation:
      case OverSpeeding:
        return deviceInfo.hasGps();
      default:
        return deviceInfo.hasAccelerometer() && deviceInfo.hasGps();
    }
  }

  /**
   * Whether the detector id is one of the detectors the SDK runs itself.
   */
  public static boolean isSupportedEventType(String eventDetectorId) {
    for (DrivingEventType eventType : DrivingEventType.values()) {
      // Only types with an SDK detector id can match. A null eventDetectorId throws
      // NullPointerException.
      if (eventDetectorId.equals(sdkDetectorId(eventType))) {
        return true;
      }
    }
    return false;
  }

  /**
   * The id of the SDK's own detector for the event type, or null when the SDK has none.
   */
  public static String getEventTypeId(DrivingEventType eventType, SdkConfig sdkConfig) {
    return sdkDetectorId(eventType);
  }

  private static String sdkDetectorId(DrivingEventType eventType) {
    // isSupportedEventType matches these strings exactly, so changing one changes which ids it
    // accepts.
    switch (eventType) {
      case HardBrake:
        return "sdk_hard_brake_v1";
      case PhoneUse:
        return "sdk_phoneuse_v1";
      case PhoneTap:
        return "sdk_phone_tap_v1";
      case OverSpeeding:
        return "sdk_speeding_v1";
      default:
        return null;
    }
  }
}
