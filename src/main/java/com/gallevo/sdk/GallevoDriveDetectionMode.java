package com.gallevo.sdk;

/**
 * Numeric codes 0 to 2 are exposed through c0.
 */
public enum GallevoDriveDetectionMode implements c0 {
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
