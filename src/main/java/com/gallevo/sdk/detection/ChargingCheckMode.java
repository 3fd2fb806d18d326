package com.gallevo.sdk.detection;

/**
 * Thrift enum of when the charging state is checked before a log upload.
 */
public enum ChargingCheckMode {
    Never(0),
    Always(1);

    /**
     * The code sent on the wire; it is what findByValue reads back.
     */
    public final int value;

    private ChargingCheckMode(int value) {
        this.value = value;
    }

    /**
     * Finds the enum type by its integer value.
     *
     * @return null if the value is not found.
     */
    public static ChargingCheckMode findByValue(int value) {
        // Unknown codes give null, so callers must handle a missing mode.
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
