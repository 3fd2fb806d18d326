package com.gallevo.sdk.data;

/**
 * A raw accelerometer reading kept around an accident and stored with it.
 */
public class AccidentRawAccelerometer extends RawAccelerometer {

  public AccidentRawAccelerometer() {
  }

  /**
   * Copies a reading so it can be stored with the accident.
   */
  public AccidentRawAccelerometer(RawAccelerometer accelerometer) {
    super(accelerometer);
  }
}
