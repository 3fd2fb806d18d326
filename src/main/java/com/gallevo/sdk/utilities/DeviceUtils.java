package com.gallevo.sdk.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Platform version and permission checks.
 */
public final class DeviceUtils {

  private DeviceUtils() {
  }

  public static boolean isMarshmallowOrAbove() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  public static boolean hasPermission(Context context, String permission) {
    // Context.checkSelfPermission exists from Android 6 on, so it depends on isMarshmallowOrAbove
    // being true.
    return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }
}
