package com.gallevo.sdk;

/**
 * An enumeration of the possible periods of a driver.
 */
public enum GallevoPeriod {
  /**
   * Constant names and order are part of the public API.
   */
  Period1,
  Period2,
  Period3
}
