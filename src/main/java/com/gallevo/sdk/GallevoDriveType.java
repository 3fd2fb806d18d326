/*
 * Maps the invalid, non-driving and drive classifications to the CodedEnum codes 0, 1 and 2.
 */
package com.gallevo.sdk;

import com.gallevo.sdk.detection.CodedEnum;

public enum GallevoDriveType implements CodedEnum {
  INVALID(0),
  NON_DRIVING(1),
  DRIVE(2);
  
  private final int value;
  
  GallevoDriveType(int value) {
    this.value = value;
  }
  
  public int getValue() {
    return this.value;
  }
}
