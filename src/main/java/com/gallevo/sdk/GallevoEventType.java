/*
 * Assigns each detected driving event type a fixed code from 0 to 7 that getValue reports through
 * CodedEnum.
 */
package com.gallevo.sdk;

import com.gallevo.sdk.detection.CodedEnum;

public enum GallevoEventType implements CodedEnum {
  HARD_BRAKE(0),
  AGGRESSIVE_ACCELERATION(1),
  PHONE_HANDLING(2),
  SPEEDING(3),
  COLLISION(4),
  HARD_TURN(5),
  PHONE_SCREEN_INTERACTION(6),
  STOP_SIGN_VIOLATION(7);
  
  private final int value;
  
  GallevoEventType(int value) {
    this.value = value;
  }
  
  public int getValue() {
    return this.value;
  }
}
