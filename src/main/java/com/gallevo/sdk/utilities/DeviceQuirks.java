/*
 * Detects devices whose manufacturer equals the stored name, ignoring case, and whose model does
 * not contain the stored model name, also ignoring case.
 */
package com.gallevo.sdk.utilities;

import android.os.Build;

public final class DeviceQuirks {

  private static String manufacturerName = "HUAWEI";
  private static String modelName = "NEXUS 6P";

  private DeviceQuirks() {
  }

  public static final boolean isHuaweiExcludingNexus6P() {
    if (kotlin.text.StringsKt.equals(Build.MANUFACTURER, manufacturerName, true)) {
      if (!kotlin.text.StringsKt.contains((CharSequence) Build.MODEL, (CharSequence) modelName, true)) {
        return true;
      }
    }
    return false;
  }
}
