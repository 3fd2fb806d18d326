package com.gallevo.sdk;

/**
 * DRIVER is 0 and PASSENGER is 1.
 */
public enum GallevoUserMode implements c0 {
  DRIVER(0),
  PASSENGER(1);
  
  private final int value;
  
  GallevoUserMode(int value) {
    this.value = value;
  }
  
  public int getValue() {
    return this.value;
  }
}
