package com.gallevo.sdk.utilities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Checks of the platform and of the app's permissions.
 */
public final class DeviceInfo {

  /** The oldest Android version the SDK runs on. */
  private static final int MIN_SDK_VERSION = Build.VERSION_CODES.LOLLIPOP;

  /**
   * Read once, when the class loads.
   */
  public static final String osVersion = Build.VERSION.RELEASE;

  private DeviceInfo() {
  }

  public static long getVersionCode(PackageInfo packageInfo) {
    // getLongVersionCode exists only from Android 9; the older int field holds just the int part.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return packageInfo.getLongVersionCode();
    }
    return packageInfo.versionCode;
  }

  public static boolean hasPermission(Context context, String permission) {
    // Checks the grant for this process's own pid and uid.
    return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
        == PackageManager.PERMISSION_GRANTED;
  }

  public static boolean hasLocationPermission(Context context) {
    // Only fine location counts, so an app granted only coarse location gets false.
    return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
  }

  /**
   * Activity recognition is a runtime permission from Android 10 on; before that it is granted
   * with the install.
   */
  public static boolean hasActivityPermission(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      return hasPermission(context, Manifest.permission.ACTIVITY_RECOGNITION);
    }
    return true;
  }

  /**
   * Whether the Android version is one the SDK runs on.
   */
  public static boolean isSupported() {
    return Build.VERSION.SDK_INT >= MIN_SDK_VERSION;
  }

  public static boolean isDeviceSupported() {
    // Without a context only the platform version is checked, not the permission.
    return isSupported();
  }

  /**
   * A supported Android version with the location permission granted.
   */
  public static boolean isDeviceSupported(Context context) {
    return isSupported() && hasLocationPermission(context);
  }

  /**
   * From Android 8 on a service started in the background must show a notification.
   */
  public static boolean isNotificationSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }

  public static boolean supportsDeadSystemException() {
    // DeadSystemException exists from Android 7 on.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }

  /**
   * Starts the service, as a foreground service when the intent carries its notification and the
   * platform requires one. Returns false when the platform does not allow the start.
   */
  public static boolean startServiceIfAllowed(Context context, Intent intent) {
    try {
      if (isNotificationSupported() && intent.hasExtra("gallevoNotification")) {
        // startForegroundService exists only from Android 8. The started service must then show
        // its notification with startForeground.
        context.startForegroundService(intent);
      } else {
        context.startService(intent);
      }
      return true;
    } catch (IllegalStateException | SecurityException e) {
      Logger.log("DeviceInfo", "startServiceIfAllowed", "Service start not allowed: %s", e.getMessage());
      return false;
    }
  }
}
