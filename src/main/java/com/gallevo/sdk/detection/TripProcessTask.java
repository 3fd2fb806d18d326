package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.Trip;

import java.util.concurrent.Callable;

/**
 * The abstraction to process each trip in post trip analysis
 */
class TripProcessTask implements Callable {
  final PostTripAnalyzer handler;
  final DataStore sink;
  final Trip trip;

  TripProcessTask(PostTripAnalyzer handler, DataStore sink, Trip trip) {
    this.handler = handler;
    this.sink = sink;
    this.trip = trip;
  }

  /**
   * Replays the trip with a null first argument; the result is always null.
   */
  @Override
  public Object call() {
    handler.replayTrip(null, sink, trip);
    return null;
  }
}
