/*
 * Maps the left and right turn directions to the CodedEnum codes 0 and 1.
 */
package com.gallevo.sdk;

import com.gallevo.sdk.detection.CodedEnum;

public enum GallevoTurnDirection implements CodedEnum {
  LEFT(0),
  RIGHT(1);
  
  private final int value;
  
  GallevoTurnDirection(int value) {
    this.value = value;
  }
  
  public int getValue() {
    return this.value;
  }
}
