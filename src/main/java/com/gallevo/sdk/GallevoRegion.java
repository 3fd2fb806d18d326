/*
 * Maps the two regions to codes 0 and 1, and findByValue converts a code back to its constant.
 */
package com.gallevo.sdk;

import com.gallevo.sdk.detection.CodedEnum;

public enum GallevoRegion implements CodedEnum {
  US(0),
  EU(1);
  
  private final int value;
  
  GallevoRegion(int value) {
    this.value = value;
  }
  
  public int getValue() {
    return this.value;
  }
  
  /**
   * Reverse of getValue; any code other than 0 or 1 (for example 2 or -1) gives null rather than
   * an exception.
   */
  public static GallevoRegion findByValue(int value) {
    switch (value) {
      case 0:
        return US;
      case 1:
        return EU;
    } 
    return null;
  }
}
