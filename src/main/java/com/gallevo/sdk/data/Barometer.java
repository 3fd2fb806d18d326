/*
 * A single pressure reading with its timestamp, compared by value through the inherited DataPoint
 * state plus the pressure.
 */
package com.gallevo.sdk.data;

public class Barometer extends DataPoint {

  public double pressure;

  public Barometer() {}

  public Barometer(double pressure, long timestamp) {
    this.pressure = pressure;
    this.timestamp = timestamp;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Barometer)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }

    Barometer barometer = (Barometer) o;

    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, consistent with
    // the bit-based hash below.
    return Double.compare(barometer.pressure, pressure) == 0;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    long temp;
    temp = Double.doubleToLongBits(pressure);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  @Override
  public int uploadSizeBytes() {
    // double + timestamp
    return 8 + 8;
  }
}
