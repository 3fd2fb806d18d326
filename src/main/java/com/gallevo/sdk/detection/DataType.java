/*
 * Assigns each kind of recorded SDK data a fixed integer code, exposed through
 * CodedEnum.getValue() and the public value field, and turns codes back into constants with
 * findByValue. Codes 1 to 27 and 31 to 33 are in use; 28 to 30 and every other number map to null.
 */
package com.gallevo.sdk.detection;

/**
 * List of all the supported data types.
 */
public enum DataType implements CodedEnum {
    Trip(1),
    Event(2),
    Battery(3),
    Motion(4),
    GPS(5),
    GeoFence(6),
    Driver(7),
    ClientSnapshot(8),
    RecognizedActivity(9),
    ClientApplicationSettings(10),
    AccidentMotion(11),
    RawAccelerometer(12),
    RawGravity(13),
    AccidentRawAccelerometer(14),
    AccidentRawGravity(15),
    SdkLog(16),
    TripSummary(17),
    AccidentSummary(18),
    SpeedBand(19),
    SdkMetric(20),
    TripFeedback(21),
    EventFeedback(22),
    SpeedLimitQueryPoint(23),
    Fare(24),
    TripTrailPoint(25),
    InsurancePeriodEvent(26),
    PhoneScreenTap(27),
    CPUData(31),
    Barometer(32),
    ProcessedDebugData(33);

    /**
     * The code is stored on each constant instead of coming from ordinal(), so reordering the
     * constants or leaving gaps in the numbering never changes a constant's code.
     */
    public final int value;

    private DataType(int value) {
        this.value = value;
    }

    /**
     * Finds the enum type by its integer value.
     *
     * @return null if the value is not found, otherwise a DataType.
     */
    public static DataType findByValue(int value) {
        // The cases repeat the constructor codes by hand, so a new constant also needs a matching
        // case here; otherwise looking up its code returns null, just like an unknown number.
        switch (value) {
            case 1:
                return Trip;
            case 2:
                return Event;
            case 3:
                return Battery;
            case 4:
                return Motion;
            case 5:
                return GPS;
            case 6:
                return GeoFence;
            case 7:
                return Driver;
            case 8:
                return ClientSnapshot;
            case 9:
                return RecognizedActivity;
            case 10:
                return ClientApplicationSettings;
            case 11:
                return AccidentMotion;
            case 12:
                return RawAccelerometer;
            case 13:
                return RawGravity;
            case 14:
                return AccidentRawAccelerometer;
            case 15:
                return AccidentRawGravity;
            case 16:
                return SdkLog;
            case 17:
                return TripSummary;
            case 18:
                return AccidentSummary;
            case 19:
                return SpeedBand;
            case 20:
                return SdkMetric;
            case 21:
                return TripFeedback;
            case 22:
                return EventFeedback;
            case 23:
                return SpeedLimitQueryPoint;
            case 24:
                return Fare;
            case 25:
                return TripTrailPoint;
            case 26:
                return InsurancePeriodEvent;
            case 27:
                return PhoneScreenTap;
            case 31:
                return CPUData;
            case 32:
                return Barometer;
            case 33:
                return ProcessedDebugData;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
