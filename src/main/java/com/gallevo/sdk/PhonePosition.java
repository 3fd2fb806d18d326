package com.gallevo.sdk;

import com.gallevo.sdk.detection.CodedEnum;

/**
 * getValue is the numeric code used through CodedEnum; values must stay unique.
 */
public enum PhonePosition implements CodedEnum {
  UNKNOWN(0),
  MOUNT(1);
  
  private final int value;
  
  PhonePosition(int value) {
    this.value = value;
  }
  
  public int getValue() {
    return this.value;
  }
}
