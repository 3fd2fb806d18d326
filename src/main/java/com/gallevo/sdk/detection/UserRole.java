/*
 * Driver and passenger roles, each with a fixed integer code returned by getValue.
 */
package com.gallevo.sdk.detection;

public enum UserRole implements CodedEnum {
    Driver(0),
    Passenger(1);

    public final int value;

    UserRole(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
