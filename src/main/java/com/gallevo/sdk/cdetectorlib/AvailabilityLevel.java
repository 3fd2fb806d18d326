/*
 * Maps detector availability to fixed integer codes (0, 1 and 2) and back; fromValue scans the
 * constants in order and throws IllegalArgumentException for any other code.
 */
package com.gallevo.sdk.cdetectorlib;

/**
 * Availability level of a detector.
 */
public enum AvailabilityLevel {
  NOT_AVAILABLE(0),
  LOW(1),
  HIGH(2);

  private final int value;

  private AvailabilityLevel(int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }

  public static AvailabilityLevel fromValue(int value) {
    for (AvailabilityLevel type : AvailabilityLevel.class.getEnumConstants()) {
      if (type.value == value) return type;
    }
    throw new IllegalArgumentException(
        "No enum " + AvailabilityLevel.class + " with value " + value);
  }
}
