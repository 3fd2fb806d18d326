package com.gallevo.sdk.detection;

/**
 * Thrift enum of the trip-start detection modes on Android; callers switch on the ordinal, so keep the order.
 */
public enum DetectionRule {
    Default(0),
    FallbackNoPowerLocation(1),
    NoGoogleActivityRecognitionMode(2),
    DeviceBasedGeofence(3),
    Geofence(4);

    /**
     * The wire code, equal to the ordinal for every constant here.
     */
    public final int value;

    private DetectionRule(int value) {
        this.value = value;
    }

    /**
     * Finds the enum type by its integer value.
     *
     * @return null if the value is not found.
     */
    public static DetectionRule findByValue(int value) {
        // Unknown codes give null rather than Default.
        switch (value) {
            case 0:
                return Default;
            case 1:
                return FallbackNoPowerLocation;
            case 2:
                return NoGoogleActivityRecognitionMode;
            case 3:
                return DeviceBasedGeofence;
            case 4:
                return Geofence;
            default:
                return null;
        }
    }
}
