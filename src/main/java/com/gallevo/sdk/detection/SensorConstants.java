/*
 * Holds one shared, static setting: a window length named in milliseconds.
 */
package com.gallevo.sdk.detection;

public class SensorConstants {
  /**
   * Not final, so any code can reassign it at runtime.
   */
  public static int windowMillis = 300;
}
