package com.gallevo.sdk.utilities;

import android.Manifest;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Reads the SDK's switches from the app manifest: application meta-data entries, the declared
 * permissions and the state of the trip service.
 */
public final class ManifestChecker {

  private static final String MOCK_ENABLED = "com.gallevo.sdk.mock_enabled";
  private static final String UPLOAD_DISABLED = "com.gallevo.sdk.upload_disabled";
  private static final String AUTH_PROXY_URL = "com.gallevo.sdk.auth_proxy_url";
  private static final String DELETE_UNSYNCED_DATA = "com.gallevo.sdk.delete_unsynced_data";

  private ManifestChecker() {
  }

  /**
   * A missing package or absent meta-data gives an empty Bundle, so every switch reads as its
   * default: false, or null for strings.
   */
  private static Bundle metaData(Context context) {
    try {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(
          context.getPackageName(), PackageManager.GET_META_DATA);
      // metaData is null when the application declares no meta-data at all.
      return info.metaData == null ? new Bundle() : info.metaData;
    } catch (PackageManager.NameNotFoundException e) {
      return new Bundle();
    }
  }

  /**
   * True when the manifest lets the SDK delete the data of an old driver that was not uploaded.
   */
  public static boolean check(Context context) {
    // Without the entry this is false, and the old driver's data is kept.
    return metaData(context).getBoolean(DELETE_UNSYNCED_DATA, false);
  }

  /**
   * Base address of the authentication proxy, or null to use the default server.
   */
  public static String getSdkAuthProxyUrl(Context context) {
    // Null when the entry is missing or is not a string.
    return metaData(context).getString(AUTH_PROXY_URL);
  }

  /**
   * The manifest is invalid when the app cannot reach the network.
   */
  public static boolean isManifestInvalid(Context context) {
    // INTERNET is a normal permission that is granted at install when it is declared, so in effect
    // this checks the manifest.
    return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET)
        != PackageManager.PERMISSION_GRANTED;
  }

  public static boolean isMockEnabled(Context context) {
    return metaData(context).getBoolean(MOCK_ENABLED, false);
  }

  public static boolean isUploadDisabled(Context context) {
    return metaData(context).getBoolean(UPLOAD_DISABLED, false);
  }

  public static boolean isNetworkUnmetered(Context context) {
    return SdkUtilities.isNetworkUnmetered(context);
  }

  /**
   * True when background data is restricted for this app (data saver).
   */
  public static boolean isNetworkRestricted(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // getRestrictBackgroundStatus exists only from API 24, so the version test must come before
    // the call. Older devices report not restricted.
    return manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        && manager.getRestrictBackgroundStatus()
        == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
  }

  /**
   * False when the service is declared disabled in the manifest or missing from it.
   */
  public static boolean isTripServiceEnabled(Service service) {
    try {
      // The lookup uses the running object's class, so a subclass is looked up under its own name.
      return service.getPackageManager()
          .getServiceInfo(new ComponentName(service, service.getClass()), 0).enabled;
    } catch (PackageManager.NameNotFoundException e) {
      // A service absent from the manifest ends up here and counts as disabled.
      return false;
    }
  }

  /**
   * From Android 8 a background service needs a notification, so the app must provide one.
   */
  public static boolean requiresNotificationProvider(Context context) {
    // The app's target version decides this, not the device's Android version.
    return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O;
  }
}
