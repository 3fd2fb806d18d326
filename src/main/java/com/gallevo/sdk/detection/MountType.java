package com.gallevo.sdk.detection;

/**
 * The type of mount that was used during the trip.
 */
public enum MountType implements CodedEnum{

  /**
   * No mount defined
   */
  Unknown(0),
  /**
   * The mount was used in the trip.
   */
  Mount(1);

  /**
   * Integer code exposed through CodedEnum: 0 for Unknown, 1 for Mount.
   */
  public final int value;

  @Override
  public int getValue() {
    return value;
  }

  MountType(int value) {
    this.value = value;
  }
}
