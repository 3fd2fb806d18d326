package com.gallevo.sdk.utilities;

import com.gallevo.sdk.GallevoEventType;
import com.gallevo.sdk.detection.DrivingEventType;

/**
 * Converts between the public event types and the SDK's own; types with no counterpart give null.
 */
public final class EventTypeConverter {

  private EventTypeConverter() {
  }

  public static GallevoEventType toGallevoEventType(DrivingEventType eventType) {
    if (eventType == null) {
      return null;
    }
    // Only eight types have a public counterpart; DeviceInMount and NearAccident, for example,
    // give null.
    switch (eventType) {
      case HardBrake:
        return GallevoEventType.HARD_BRAKE;
      case AggressiveAcceleration:
        return GallevoEventType.AGGRESSIVE_ACCELERATION;
      case PhoneUse:
        return GallevoEventType.PHONE_HANDLING;
      case OverSpeeding:
        return GallevoEventType.SPEEDING;
      case Accident:
        return GallevoEventType.COLLISION;
      case HardTurn:
        return GallevoEventType.HARD_TURN;
      case PhoneTap:
        return GallevoEventType.PHONE_SCREEN_INTERACTION;
      case StopSignViolation:
        return GallevoEventType.STOP_SIGN_VIOLATION;
      default:
        return null;
    }
  }

  /**
   * Must stay the inverse of toGallevoEventType; a type added to one switch needs the other.
   */
  public static DrivingEventType toEventType(GallevoEventType eventType) {
    if (eventType == null) {
      return null;
    }
    switch (eventType) {
      case HARD_BRAKE:
        return DrivingEventType.HardBrake;
      case AGGRESSIVE_ACCELERATION:
        return DrivingEventType.AggressiveAcceleration;
      case PHONE_HANDLING:
        return DrivingEventType.PhoneUse;
      case SPEEDING:
        return DrivingEventType.OverSpeeding;
      case COLLISION:
        return DrivingEventType.Accident;
      case HARD_TURN:
        return DrivingEventType.HardTurn;
      case PHONE_SCREEN_INTERACTION:
        return DrivingEventType.PhoneTap;
      case STOP_SIGN_VIOLATION:
        return DrivingEventType.StopSignViolation;
      default:
        return null;
    }
  }
}
