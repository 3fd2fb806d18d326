package com.gallevo.sdk.detection;

/**
 * Mode of a trip: a drive (as driver or passenger), or another kind of transport.
 */
public enum TripMode implements CodedEnum {
    Drive(0),
    Driver(1),
    Passenger(2),
    Bicycle(3),
    Transit(4),
    HighSpeedVehicle(5);

    public final int value;

    private TripMode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Finds the enum type by its integer value.
     *
     * @return null if the value is not found.
     */
    public static TripMode findByValue(int value) {
        switch (value) {
            case 0:
                return Drive;
            case 1:
                return Driver;
            case 2:
                return Passenger;
            case 3:
                return Bicycle;
            case 4:
                return Transit;
            case 5:
                return HighSpeedVehicle;
            default:
                return null;
        }
    }
}
