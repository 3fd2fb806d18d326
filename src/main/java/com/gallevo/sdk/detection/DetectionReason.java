/*
 * Enumerates the reasons that can accompany a drive start or end or a confidence update. Each
 * constant is paired with a fixed integer code, which getValue exposes and findByValue maps back.
 */
package com.gallevo.sdk.detection;

/**
 * <p>
 * This enum represents the different reasons that would result in starting/ending of a drive or
 * profile confidence update.
 * </p>
 */

public enum DetectionReason implements CodedEnum {

    Manual(0),
    Auto(1),
    GoogleActivity(2),
    NoActivityDisplacement(3),
    NoPowerLocationDisplacement(4),
    GeofenceBreach(5),
    SignificantLocation(6),
    InvalidGeofence(7),
    HighPowerLocationDisplacement(8),
    GeofenceEntryBreach(9),
    AppleActivity(10),
    AppleVisit(11);

    /**
     * Maps a stored code back to its constant, for example 5 to GeofenceBreach. A code outside 0
     * to 11 returns null rather than throwing, so callers must handle null.
     */
    public static DetectionReason findByValue(int value) {
        switch (value) {
            case 0:
                return Manual;
            case 1:
                return Auto;
            case 2:
                return GoogleActivity;
            case 3:
                return NoActivityDisplacement;
            case 4:
                return NoPowerLocationDisplacement;
            case 5:
                return GeofenceBreach;
            case 6:
                return SignificantLocation;
            case 7:
                return InvalidGeofence;
            case 8:
                return HighPowerLocationDisplacement;
            case 9:
                return GeofenceEntryBreach;
            case 10:
                return AppleActivity;
            case 11:
                return AppleVisit;
            default:
                return null;
        }
    }

    /**
     * The code is explicit per constant rather than taken from the ordinal.
     */
    final public int value;

    DetectionReason(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
