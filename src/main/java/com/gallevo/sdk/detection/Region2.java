/*
 * Lists the two regions, each carrying the fixed integer code that getValue returns.
 */
package com.gallevo.sdk.detection;

public enum Region2 implements CodedEnum {

    /**
     * United States
     */
    US(0),

    /**
     * Europe
     */
    EU(1);

    public final int value;

    Region2(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
