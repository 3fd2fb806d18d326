package com.gallevo.sdk.data;

/**
 * A feature computed from a trip's GPS track; part of the trip summary data.
 */
public class GPSDerivedFeature extends DataPoint {

  @Override
  public int uploadSizeBytes() {
    // Only the 8-byte timestamp counts toward the upload size.
    return 8;
  }
}
