package com.gallevo.sdk.data;

/**
 * Extra data of a trip, stored under the trip's start time: the features, as JSON text, that the
 * server-side model classifies the trip from.
 */
public class TripAdditionalInfo extends DataPoint {

  public String tripFeaturesForDvp;

  @Override
  public int uploadSizeBytes() {
    // 8 for the timestamp plus one per char of the JSON; null features give 8.
    return 8 + (tripFeaturesForDvp == null ? 0 : tripFeaturesForDvp.length());
  }
}
