package com.gallevo.sdk;

/**
 * getValue is the numeric code used through c0; values must stay unique.
 */
public enum PhonePosition implements c0 {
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
