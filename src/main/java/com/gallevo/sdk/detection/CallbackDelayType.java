/*
 * Maps each callback delay kind to a fixed integer code, returned through the CodedEnum getValue
 * contract.
 */
package com.gallevo.sdk.detection;

public enum CallbackDelayType implements CodedEnum {
  LocationManager(0x0),
  CollisionCallbackDelay(0x1);

  public final int value;

  CallbackDelayType(final int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return this.value;
  }
}
