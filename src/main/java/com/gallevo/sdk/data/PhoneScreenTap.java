package com.gallevo.sdk.data;

/**
 * The time the user touched the phone's screen.
 */
public class PhoneScreenTap extends DataPoint {

  public PhoneScreenTap() {
  }

  public PhoneScreenTap(long timestamp) {
    this.timestamp = timestamp;
  }

  @Override
  public int uploadSizeBytes() {
    return 8;
  }
}
