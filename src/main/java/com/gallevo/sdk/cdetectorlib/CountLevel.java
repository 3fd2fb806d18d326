/*
 * Count levels with explicit codes, NA as -1 and ONE to FIVE as 1 to 5; fromValue scans the
 * constants and throws IllegalArgumentException for any other code, such as 0.
 */
package com.gallevo.sdk.cdetectorlib;

/**
 * Counting levels available on a detector.
 */
public enum CountLevel {
    NA(-1),
    ONE(1),
    TWO(2),
    THREE(3),
    FOUR(4),
    FIVE(5);

    private final int value;

    private CountLevel(int value) {
        this.value = value;
    }

    public static CountLevel fromValue(int value) {
        for (CountLevel type : CountLevel.class.getEnumConstants()) {
            if (type.value == value) return type;
        }
        throw new IllegalArgumentException("No enum " + CountLevel.class + " with value " + value);
    }
}
