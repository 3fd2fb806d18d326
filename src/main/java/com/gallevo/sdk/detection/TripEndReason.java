/*
 * Enumerates trip end reasons, each with a fixed integer code returned by getValue; codes run from
 * 0 to 11 in declaration order.
 */
package com.gallevo.sdk.detection;

public enum TripEndReason implements CodedEnum {
  AutoOff(0),
  ManualStop(1),
  ManualStart(2),
  Teardown(3),
  WalkingActivity(4),
  WalkingDetector(5),
  DriveTimeout(6),
  PartialTrip(7),
  InvalidTrip(8),
  LowDisplacement(9),
  FalseDetection(10),
  MaxTripTime(11);

  public final int value;

  private TripEndReason(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

}
