package com.gallevo.sdk;

/**
 * State of the SDK: enabled is true while a drive is active.
 */
public class GallevoState {
  /**
   * Public and mutable; false whenever no drive is active.
   */
  public boolean enabled;
}
