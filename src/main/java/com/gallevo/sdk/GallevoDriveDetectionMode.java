/*
 * Gives each drive detection mode a fixed code that stays the same even if the constants are
 * reordered.
 */
package com.gallevo.sdk;

import com.gallevo.sdk.detection.CodedEnum;

/**
 * Numeric codes 0 to 2 are exposed through CodedEnum.
 */
public enum GallevoDriveDetectionMode implements CodedEnum {
  AUTO_ON(0),
  AUTO_OFF(1),
  INSURANCE(2);
  
  private final int value;
  
  GallevoDriveDetectionMode(int value) {
    this.value = value;
  }
  
  public int getValue() {
    return this.value;
  }
}
