package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.GPS;

/**
 * One output of the GPS filter: the raw fix with the filtered speed and smoothed position. A fix
 * the filter rejected carries only its time and the raw fix.
 */
public class GpsReading {
  public long timestamp;
  public GPS gps;
  /**
   * These are 0 for a rejected fix, since only timestamp and gps are set then.
   */
  public double estimatedSpeed;
  public double smoothedLatitude;
  public double smoothedLongitude;
}
