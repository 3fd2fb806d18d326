/*
 * Trip start modes numbered 0 to 2 in declaration order, UNKNOWN first, through a nested counter.
 */
package com.gallevo.sdk.cdetectorlib;

public enum TripStartMode {
    UNKNOWN,
    MANUAL,
    AUTO;

    private final int value = TripStartModeCounter.count++;

    public final int getValue() {
        return value;
    }

    private static class TripStartModeCounter {
        private static int count = 0;
    }
}
