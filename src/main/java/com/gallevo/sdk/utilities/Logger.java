package com.gallevo.sdk.utilities;

import android.util.Log;

import com.gallevo.sdk.detection.LogLevel;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The SDK's log. Every line goes to logcat; lines at or above the configured level are also
 * queued for the SDK's log files (one file store per level, see utilities.LogLevel), which
 * SdkUtilities writes out in batches.
 *
 * Messages with arguments are format strings (Locale.US).
 */
public final class Logger {

  private static final String LOGCAT_TAG = "GallevoSdk";

  /**
   * Info by default, so Debug lines reach only logcat until setLogLevel lowers the level.
   */
  private static volatile LogLevel logLevel = LogLevel.Info;

  private Logger() {
  }

  /**
   * Sets the lowest level that is kept in the log files; a null level keeps the current one.
   */
  public static void setLogLevel(LogLevel level) {
    if (level != null) {
      logLevel = level;
    }
  }

  /**
   * The lowest level currently kept in the log files.
   */
  public static LogLevel getDefaultLogLevel() {
    return logLevel;
  }

  /**
   * The same level for the native detector's logger.
   */
  public static com.gallevo.sdk.cdetectorlib.LogLevel getLogger() {
    // Info, and any value not listed, map to LOGLEVEL_INFO.
    switch (logLevel) {
      case Debug:
        return com.gallevo.sdk.cdetectorlib.LogLevel.LOGLEVEL_DEBUG;
      case Warning:
        return com.gallevo.sdk.cdetectorlib.LogLevel.LOGLEVEL_WARN;
      case Error:
        return com.gallevo.sdk.cdetectorlib.LogLevel.LOGLEVEL_ERROR;
      default:
        return com.gallevo.sdk.cdetectorlib.LogLevel.LOGLEVEL_INFO;
    }
  }

  /**
   * log, info and i all write at Info and differ only in name.
   */
  public static void log(String tag, String method, String message, Object... args) {
    write(LogLevel.Info, tag, method, format(message, args), null);
  }

  public static void log(String tag, String method, Throwable throwable, String message, Object... args) {
    write(LogLevel.Info, tag, method, format(message, args), throwable);
  }

  public static void info(String tag, String method, String message, Object... args) {
    write(LogLevel.Info, tag, method, format(message, args), null);
  }

  public static void i(String tag, String method, String message, Object... args) {
    write(LogLevel.Info, tag, method, format(message, args), null);
  }

  public static void debug(String message) {
    // The message is not formatted, so any '%' in it is kept as written.
    write(LogLevel.Debug, LOGCAT_TAG, "", message, null);
  }

  /**
   * debug, d and verbose all write at Debug. There is no separate verbose level.
   */
  public static void debug(String tag, String method, String message, Object... args) {
    write(LogLevel.Debug, tag, method, format(message, args), null);
  }

  public static void d(String tag, String method, String message, Object... args) {
    write(LogLevel.Debug, tag, method, format(message, args), null);
  }

  public static void verbose(String tag, String method, String message, Object... args) {
    write(LogLevel.Debug, tag, method, format(message, args), null);
  }

  public static void warn(String tag, String method, String message, Object... args) {
    write(LogLevel.Warning, tag, method, format(message, args), null);
  }

  public static void logWarning(String tag, String method, String message, Object... args) {
    write(LogLevel.Warning, tag, method, format(message, args), null);
  }

  /**
   * error, e, logError and logException all write at Error.
   */
  public static void error(String tag, String method, String message, Object... args) {
    write(LogLevel.Error, tag, method, format(message, args), null);
  }

  public static void e(String tag, String method, String message, Object... args) {
    write(LogLevel.Error, tag, method, format(message, args), null);
  }

  public static void logError(String tag, String method, String message, Object... args) {
    write(LogLevel.Error, tag, method, format(message, args), null);
  }

  public static void logError(String tag, String method, Throwable throwable, String message, Object... args) {
    write(LogLevel.Error, tag, method, format(message, args), throwable);
  }

  public static void logException(String tag, String method, Throwable throwable, String message, Object... args) {
    write(LogLevel.Error, tag, method, format(message, args), throwable);
  }

  /**
   * A message with no component of its own.
   */
  public static void logMessage(String message) {
    write(LogLevel.Info, LOGCAT_TAG, "", message, null);
  }

  public static void print(String message) {
    write(LogLevel.Info, LOGCAT_TAG, "", message, null);
  }

  /**
   * Arguments are applied only when there are any, so a message without arguments may hold '%'.
   * A message with no format in it, or one that does not fit its arguments, is kept with the
   * arguments appended (e.g. an exception passed after a plain message).
   */
  static String format(String message, Object... args) {
    // Swapped for "null" so that indexOf and the concatenations below cannot throw.
    if (message == null) {
      message = "null";
    }
    if (args == null || args.length == 0) {
      return message;
    }
    // The arguments are appended as they are, e.g. ("upload failed", ex) gives "upload failed
    // [java.io.IOException: timeout]".
    if (message.indexOf('%') < 0) {
      return message + " " + Arrays.toString(args);
    }
    try {
      // Locale.US keeps numbers the same on every device, e.g. "%.1f" of 2.5 gives "2.5", not
      // "2,5".
      return String.format(Locale.US, message, args);
    } catch (IllegalFormatException e) {
      return message + " " + Arrays.toString(args);
    }
  }

  /**
   * Whether a line at this level goes to the log files.
   */
  static boolean isLoggable(LogLevel level) {
    // A line reaches the files when its value is at least the configured one, so the order of the
    // level values decides what is kept.
    return level.value >= logLevel.value;
  }

  private static void write(LogLevel level, String tag, String method, String message, Throwable throwable) {
    // The throwable is added through toString, so only its class and message are kept, not its
    // stack trace.
    String text = throwable == null ? message : message + ": " + throwable;
    // Logcat always uses the SDK tag. The caller's tag and method go into the text instead.
    Log.println(toLogcatPriority(level), LOGCAT_TAG, tag + "." + method + ": " + text);
    // Only the file copy is filtered; logcat gets every line at every level.
    if (isLoggable(level)) {
      SdkUtilities.addEventData(toFileLevel(level), tag, method, text);
    }
  }

  private static int toLogcatPriority(LogLevel level) {
    switch (level) {
      case Debug:
        return Log.DEBUG;
      case Warning:
        return Log.WARN;
      case Error:
        return Log.ERROR;
      default:
        return Log.INFO;
    }
  }

  private static com.gallevo.sdk.utilities.LogLevel toFileLevel(LogLevel level) {
    // A file store is matched by numeric value. A value with no store falls back to Info below.
    for (com.gallevo.sdk.utilities.LogLevel fileLevel : com.gallevo.sdk.utilities.LogLevel.values()) {
      if (fileLevel.getLevelValue() == level.value) {
        return fileLevel;
      }
    }
    return com.gallevo.sdk.utilities.LogLevel.Info;
  }
}
