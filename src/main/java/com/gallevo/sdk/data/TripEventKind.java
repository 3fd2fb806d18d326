package com.gallevo.sdk.data;

/**
 * This is an enumeration of different types of events that can happen in a trip.
 */

public enum TripEventKind {
    /**
     * These numeric values are exposed through getValue, so keep them stable.
     */
    TRIP_START(0),
    ACCIDENT(1),
    TRIP_END(2),
    TRIP_ANALYZED(3);

    private final int value;
    TripEventKind(int i) {
        value = i;
    }
    public final int getValue() {
        return value;
    }
}
