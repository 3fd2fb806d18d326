package com.gallevo.sdk.detection;

/**
 * Thrift enum of when the wifi state is checked before a log upload.
 */
public enum Threshold {
    Never(0),
    Always(1);

    public final int value;

    private Threshold(int value) {
        this.value = value;
    }

    /**
     * Finds the enum type by its integer value.
     *
     * @return null if the value is not found.
     */
    public static Threshold findByValue(int value) {
        switch (value) {
            case 0:
                return Never;
            case 1:
                return Always;
            default:
                return null;
        }
    }
}
