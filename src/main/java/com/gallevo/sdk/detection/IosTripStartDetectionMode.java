package com.gallevo.sdk.detection;

/**
 * Thrift enum of the trip-start detection mode configured for iOS devices.
 */
public enum IosTripStartDetectionMode {
    Default(0);

    /**
     * The wire code; 0 is the only one defined.
     */
    public final int value;

    private IosTripStartDetectionMode(int value) {
        this.value = value;
    }

    /**
     * Finds the enum type by its integer value.
     *
     * @return null if the value is not found.
     */
    public static IosTripStartDetectionMode findByValue(int value) {
        // Any code other than 0 gives null, so callers must handle a missing mode.
        switch (value) {
            case 0:
                return Default;
            default:
                return null;
        }
    }
}
