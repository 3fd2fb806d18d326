package com.gallevo.sdk.utilities;

import android.util.Log;

/**
 * Reports internal SDK errors. They go straight to logcat rather than through Logger, because the
 * log file store itself reports its failures here.
 */
public final class ErrorReporter {

  private static final String TAG = "GallevoSdkError";

  private ErrorReporter() {
  }

  public static void report(Throwable throwable) {
    // String.valueOf logs "null" for a throwable that has no message.
    Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
  }

  public static void report(String message) {
    Log.e(TAG, message);
  }
}
