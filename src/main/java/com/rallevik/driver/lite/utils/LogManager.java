/*
 * Writes messages to the Android log under one shared tag, prefixing each with the caller's line
 * number, file name and method name taken from the current thread's stack trace. Methods that take
 * text split it into 100-character pieces, each written as a separate entry at the same level, and
 * a Throwable is attached only to the last piece. The no-argument variants log just the caller
 * prefix. The tag is static, so it is shared by every instance, while the synchronized methods
 * lock per instance.
 */
package com.rallevik.driver.lite.utils;

import android.util.Log;

public class LogManager {
    private static String logTag = "BYOD";
    private static final int LOG_LENGTH = 100;

    // Describes the stack frame of the code that called the logging method
    private String getCallerInfo() {
        try {
            // Index 4 skips the two stack-trace frames, getCallerInfo itself and the public
            // logging method, landing on whoever called LogManager; this count holds only while
            // getCallerInfo is called directly from those methods.
            return (Thread.currentThread().getStackTrace()[4].getLineNumber() + ". " + Thread.currentThread().getStackTrace()[4].getFileName() +
                    ": " + Thread.currentThread().getStackTrace()[4].getMethodName() + ":- ");
        } catch (Exception ignored) {
        }
        // Reached when the stack is shorter than five frames or any lookup throws, so the message
        // is still logged, just without a prefix.
        return "";
    }

    // Long messages are written in chunks of LOG_LENGTH characters
    public synchronized void d(String log) {
        log = getCallerInfo() + log;
        // A 250-character message gives two 100-character entries in the loop and a final
        // 50-character entry below; exactly 100 characters skips the loop and gives one entry.
        while (log.length() > LOG_LENGTH) {
            android.util.Log.d(logTag, log.substring(0, LOG_LENGTH));
            log = "" + log.substring(LOG_LENGTH);
        }
        android.util.Log.d(logTag, log);
    }

    public synchronized void e(String log, Throwable tr) {
        log = getCallerInfo() + log;
        while (log.length() > LOG_LENGTH) {
            android.util.Log.e(logTag, log.substring(0, LOG_LENGTH));
            log = "" + log.substring(LOG_LENGTH);
        }
        // Only this final chunk carries the stack trace, so earlier chunks appear without it.
        android.util.Log.e(logTag, log, tr);
    }

    public synchronized void i(String log) {
        log = getCallerInfo() + log;
        while (log.length() > LOG_LENGTH) {
            android.util.Log.i(logTag, log.substring(0, LOG_LENGTH));
            log = "" + log.substring(LOG_LENGTH);
        }
        android.util.Log.i(logTag, log);
    }

    /**
     * Not synchronized, and because logTag is static the new tag applies to every instance from
     * the next write on.
     */
    public void setTag(String tag) {
        logTag = tag;
    }

    public synchronized void v(String log) {
        log = getCallerInfo() + log;
        while (log.length() > LOG_LENGTH) {
            android.util.Log.v(logTag, log.substring(0, LOG_LENGTH));
            log = "" + log.substring(LOG_LENGTH);
        }
        android.util.Log.v(logTag, log);
    }

    public synchronized void w(String log, Throwable tr) {
        log = getCallerInfo() + log;
        while (log.length() > LOG_LENGTH) {
            android.util.Log.w(logTag, log.substring(0, LOG_LENGTH));
            log = "" + log.substring(LOG_LENGTH);
        }
        android.util.Log.w(logTag, log, tr);
    }

    /**
     * Logs only the caller prefix, which marks that execution reached that point.
     */
    public synchronized void d() {
        String log = getCallerInfo();
        android.util.Log.d(logTag, log);
    }

    public synchronized void e(String log) {
        log = getCallerInfo() + log;
        while (log.length() > LOG_LENGTH) {
            android.util.Log.e(logTag, log.substring(0, LOG_LENGTH));
            log = "" + log.substring(LOG_LENGTH);
        }
        android.util.Log.e(logTag, log);
    }

    public synchronized void i() {
        String log = getCallerInfo();
        android.util.Log.i(logTag, log);
    }

    public synchronized void v() {
        String log = getCallerInfo();
        android.util.Log.v(logTag, log);
    }

    public synchronized void w(String log) {
        log = getCallerInfo() + log;
        while (log.length() > LOG_LENGTH) {
            android.util.Log.w(logTag, log.substring(0, LOG_LENGTH));
            log = "" + log.substring(LOG_LENGTH);
        }
        android.util.Log.w(logTag, log);
    }

    public synchronized void e(Throwable tr) {
        String log = getCallerInfo();
        android.util.Log.e(logTag, log, tr);
    }

    public synchronized void w() {
        String log = getCallerInfo();
        android.util.Log.w(logTag, log);
    }
}
