/*
 * Runnable that replays one trip through PostTripAnalyzer.replayTrip with the DataStore. A
 * zero-length payload is passed as null, so replayTrip sees an absent payload. The payload must be
 * non-null because its length is read first.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.Trip;

class ProcessTripTask implements Runnable {

  final PostTripAnalyzer processor;
  final byte[] payload;
  final DataStore listener;
  final Trip trip;

  ProcessTripTask(PostTripAnalyzer p, byte[] payload, DataStore l, Trip trip) {
    processor = p;
    this.payload = payload;
    listener = l;
    this.trip = trip;
  }

  @Override
  public void run() {
    if (payload.length == 0) {
      processor.replayTrip(null, listener, trip);
      return;
    }
    processor.replayTrip(payload, listener, trip);
  }
}
