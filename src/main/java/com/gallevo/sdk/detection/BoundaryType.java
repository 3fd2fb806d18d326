/*
 * Two coded boundary markers: Start carries code 1 and End carries code 2, both returned by
 * getValue.
 */
package com.gallevo.sdk.detection;

public enum BoundaryType implements CodedEnum {

  Start(1),
  End(2);

  public final int value;

  BoundaryType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return this.value;
  }

}
