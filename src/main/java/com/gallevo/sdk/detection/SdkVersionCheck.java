package com.gallevo.sdk.detection;

import android.os.Build;

/**
 * Message for devices below the minimum supported Android version.
 */

public class SdkVersionCheck {

  // Minimum supported Android version is Build.VERSION_CODES.LOLLIPOP
  public static final String UNSUPPORTED_VERSION_MESSAGE =
      "Tripsense SDK does not support Android SDK version " + Build.VERSION.SDK_INT
          + ". Only Android versions " + Build.VERSION_CODES.LOLLIPOP + " (LOLLIPOP / 5.0)"
          + " and above are supported.";
}
