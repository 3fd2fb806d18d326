package com.gallevo.sdk.data;

/**
 * One reading of the accelerometer as the sensor gives it, gravity included.
 */
public class RawAccelerometer extends DataPoint {

  public double accelerationX;
  public double accelerationY;
  public double accelerationZ;

  public RawAccelerometer() {
  }

  public RawAccelerometer(RawAccelerometer other) {
    super(other);
    this.accelerationX = other.accelerationX;
    this.accelerationY = other.accelerationY;
    this.accelerationZ = other.accelerationZ;
  }

  @Override
  public int uploadSizeBytes() {
    // Three 8-byte axes plus the 8-byte timestamp: 32 bytes.
    return 3 * 8 + 8;
  }
}
