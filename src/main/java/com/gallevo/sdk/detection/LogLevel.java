package com.gallevo.sdk.detection;

/**
 * Thrift enum of the level from which SDK log lines are kept and uploaded.
 */
public enum LogLevel {
    Debug(0),
    Info(1),
    Warning(2),
    Error(3);

    /**
     * The wire code; codes rise with severity from Debug 0 to Error 3.
     */
    public final int value;

    private LogLevel(int value) {
        this.value = value;
    }

    /**
     * Finds the enum type by its integer value.
     *
     * @return null if the value is not found.
     */
    public static LogLevel findByValue(int value) {
        // Codes outside 0 to 3 give null.
        switch (value) {
            case 0:
                return Debug;
            case 1:
                return Info;
            case 2:
                return Warning;
            case 3:
                return Error;
            default:
                return null;
        }
    }
}
