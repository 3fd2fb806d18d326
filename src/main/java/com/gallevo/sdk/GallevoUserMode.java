/*
 * Maps the driver and passenger user modes to the CodedEnum codes 0 and 1.
 */
package com.gallevo.sdk;

import com.gallevo.sdk.detection.CodedEnum;

public enum GallevoUserMode implements CodedEnum {
  DRIVER(0),
  PASSENGER(1);
  
  private final int value;
  
  GallevoUserMode(int value) {
    this.value = value;
  }
  
  public int getValue() {
    return this.value;
  }
}
