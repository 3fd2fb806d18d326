/*
 * Trip end reasons numbered 0 to 4 in declaration order through a nested counter; reordering
 * constants changes their codes.
 */
package com.gallevo.sdk.cdetectorlib;

public enum TripEndReason {
    UNKNOWN,
    MANUAL,
    WALKING,
    TIMEOUT,
    OTHER;

    private final int value = TripEndReasonCounter.count++;

    public final int getValue() {
        return value;
    }

    private static class TripEndReasonCounter {
        private static int count = 0;
    }
}
