package com.gallevo.sdk.detection;

/**
 * Each mode has a fixed integer code; codes are not contiguous, and NotCar and Other sit at 98 and
 * 99.
 */
public enum TransportMode implements CodedEnum {

    /**
     * A car
     */
    Car(0),

    /**
     * A train
     */
    Train(1),

    /**
     * A bus
     */
    Bus(2),

    /**
     * A bicycle
     */
    Bicycle(3),

    /**
     * A motorcycle
     */
    Motorcycle(4),

    /**
     * On foot
     */
    OnFoot(5),

    /**
     * Public transit
     */
    Transit(6),

    /**
     * Air travel
     */
    Flight(7),

    /**
     * Not a car
     */
    NotCar(98),

    /**
     * Any other mode of transportation
     */
    Other(99);

    public final int value;

    TransportMode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
