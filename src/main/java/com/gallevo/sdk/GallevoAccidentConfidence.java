/*
 * Maps the two accident confidence levels to the codes 0 and 1 for CodedEnum.
 */
package com.gallevo.sdk;

import com.gallevo.sdk.detection.CodedEnum;

public enum GallevoAccidentConfidence implements CodedEnum {
  HIGH(0),
  LOW(1);
  
  private final int confidence;
  
  GallevoAccidentConfidence(int confidence) {
    this.confidence = confidence;
  }
  
  public int getValue() {
    return this.confidence;
  }
}
