package com.gallevo.sdk.data;

/**
 * The state of the drive in progress, stored as it goes so that a drive cut off by a crash or
 * a kill can be recovered and closed.
 */
public class PartialTrip extends Trip {

  public PartialTrip() {
  }

  /**
   * Builds the stored form from the trip in progress.
   */
  public PartialTrip(Trip trip) {
    super(trip);
  }
}
