/*
 * Maps event severities to codes, with NOT_AVAILABLE taking 0 ahead of LOW and HIGH.
 */
package com.gallevo.sdk;

import com.gallevo.sdk.detection.CodedEnum;

public enum GallevoEventSeverity implements CodedEnum {
  NOT_AVAILABLE(0),
  LOW(1),
  HIGH(2);
  
  private final int value;
  
  GallevoEventSeverity(int value) {
    this.value = value;
  }
  
  public int getValue() {
    return this.value;
  }
}
