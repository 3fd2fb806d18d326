package com.gallevo.sdk.data;

/**
 * The encoded speed-limit query of a trip, stored under the trip's start time.
 */
public class SpeedLimitDataPoint extends DataPoint {

  /**
   * Holds the caller's array itself, not a copy, so later changes to that array show up here.
   */
  public byte[] speedLimitData;

  public SpeedLimitDataPoint() {
  }

  public SpeedLimitDataPoint(long timestamp, byte[] speedLimitData) {
    this.timestamp = timestamp;
    this.speedLimitData = speedLimitData;
  }

  @Override
  public int uploadSizeBytes() {
    // 8 bytes for the timestamp plus one per data byte; a 100-byte array gives 108, and null data
    // gives 8.
    return 8 + (speedLimitData == null ? 0 : speedLimitData.length);
  }
}
