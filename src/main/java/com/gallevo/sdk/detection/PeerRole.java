/*
 * Two peer roles, each carrying the fixed integer code that getValue returns.
 */
package com.gallevo.sdk.detection;

public enum PeerRole implements CodedEnum {
    Client(1),
    Server(2);

    public final int value;

    PeerRole(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
