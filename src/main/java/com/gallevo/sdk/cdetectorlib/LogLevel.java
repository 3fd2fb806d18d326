/*
 * Log levels numbered 0 to 3 in declaration order, debug lowest, through a nested counter.
 */
package com.gallevo.sdk.cdetectorlib;

public enum LogLevel {
    LOGLEVEL_DEBUG,
    LOGLEVEL_INFO,
    LOGLEVEL_WARN,
    LOGLEVEL_ERROR;

    private final int value = LogLevelCounter.count++;

    public final int getValue() {
        return value;
    }

    private static class LogLevelCounter {
        private static int count = 0;
    }
}
