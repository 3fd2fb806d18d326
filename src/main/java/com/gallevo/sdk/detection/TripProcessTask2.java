/*
 * Runs replayTripData for one trip against the given store, passing null and false as the
 * remaining arguments, so the replay can be submitted as a Callable; call returns null.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.Trip;

import java.util.concurrent.Callable;

class TripProcessTask2 implements Callable {

    final PostTripAnalyzer tripProcessor;
    final DataStore database;
    final Trip trip;

    TripProcessTask2(PostTripAnalyzer tripProcessor,
                    DataStore database,
                    Trip trip) {
        this.tripProcessor = tripProcessor;
        this.database = database;
        this.trip = trip;
    }

    @Override
    public Object call() {
        tripProcessor.replayTripData(database, trip, null, false);
        return null;
    }
}
