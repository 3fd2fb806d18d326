package com.gallevo.sdk.detection;

/**
 * An enum type with an integer code.
 */
public interface CodedEnum {
  /**
   * Integer code for each enum constant.
   */
  int getValue();
}
