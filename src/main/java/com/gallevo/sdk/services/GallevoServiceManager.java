/*
 * Static helpers that build start intents for the trip and file-uploader services, plus two
 * process-wide flags that decide whether a waiting-for-drive notification may be used.
 * startTripServiceForDrive prefers command 5, which carries the provider's waiting-for-drive
 * notification, and falls back to command 3. A failed waiting-notification lookup disables command
 * 5 for the rest of the process.
 */
package com.gallevo.sdk.services;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.NotificationContainer;
import com.gallevo.sdk.NotificationContainerProvider;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.utilities.DeviceInfo;
import com.gallevo.sdk.utilities.DeviceQuirks;
import com.gallevo.sdk.utilities.Logger;

public class GallevoServiceManager {

  /**
   * Cleared for good once the provider fails to supply a container that is non-null, has a
   * non-zero id and has a notification; nothing here sets it back to true.
   */
  private static boolean waitingNotificationSupported = true;
  @SuppressWarnings("CanBeFinal")
  private static boolean tripRunning = false;

  public static void startTripServiceForDrive(Context context) {
    // Example: on a device passing the quirk check with no trip running, command 5 is tried first.
    // If it returns false (no usable container, or the start was refused), command 3 is sent
    // instead.
    if (canUseWaitingNotification()) {
      boolean started = startTripService(context,
          5);
      if (!started) {
        startTripService(context,
            3);
      }
    } else {
      startTripService(context,
          3);
    }
  }

  public static boolean canUseWaitingNotification() {
    return DeviceQuirks.isHuaweiExcludingNexus6P()
        && !tripRunning && waitingNotificationSupported;
  }

  /**
   * @param context  Context to start the service
   * @param calledFrom The origin of the intent
   * @return Whether or not the service was started successfully. Mainly
   * used to determine if Sdk might be able to continue with some fallback
   */
  public static boolean startTripService(Context context,
                                         int calledFrom) {
    Logger.log("GallevoServiceManager", "startTripService",
        "Starting trip service with command %d", calledFrom);

    GallevoSharedPreferences sharedPreference =
        GallevoSharedPreferences.getInstance(context);
    Class<?> providerClass = sharedPreference.getNotificationProviderClass();

    Intent intent = new Intent(context, TripService.class);
    intent.putExtra("calledFrom", calledFrom);
    if (providerClass != null) {
      intent.putExtra("notificationProviderClassName", providerClass.getName());
      // The waiting-for-drive notification is attached only for command 5 on quirk devices, and
      // only when a provider class is stored; otherwise the intent carries just calledFrom and the
      // class name.
      if (calledFrom == 5
          && DeviceQuirks.isHuaweiExcludingNexus6P()) {
        NotificationContainerProvider notificationProvider =
            (NotificationContainerProvider)
                SdkUtils.newInstanceOrNull(providerClass);
        NotificationContainer defaultNC = null;
        if (notificationProvider == null) {
          Logger.warn("GallevoServiceManager",
              "getIdleNotificationContainer",
              "Unable to instantiate GallevoNotificationProvider class");
        } else {
          defaultNC = notificationProvider.getWaitingForDriveNotificationContainer(context);
        }
        if (defaultNC == null
            || defaultNC.getId() == 0
            || defaultNC.getNotification() == null) {
          Logger.warn("GallevoServiceManager", "startTripService",
              "getWaitingForDriveNotificationContainer not implemented");
          waitingNotificationSupported = false;
          return false;
        }
        intent.putExtra("gallevoNotificationId", defaultNC.getId());
        intent.putExtra("gallevoNotification", defaultNC.getNotification());
      }
    }

    boolean successfulStart = DeviceInfo.startServiceIfAllowed(context, intent);
    // Set from the command alone, even if the start was refused. Any command other than 3 marks a
    // trip as running, which then blocks canUseWaitingNotification until a command 3 is sent.
    tripRunning = calledFrom != 3;
    return successfulStart;
  }

  public static boolean isTripRunning() {
    return tripRunning;
  }

  public static void startFileUploaderService(Context context, int calledFrom,
                                              NotificationContainer notificationContainer) {
    Logger.log("GallevoServiceManager", "startFileUploaderService",
        "Starting FileUploader service for file upload");

    Intent intent = new Intent(context, FileUploaderService.class);
    intent.putExtra("calledFrom", calledFrom);
    // Without a container the intent has no notification extras, and FileUploaderService then
    // never enters the foreground.
    if (notificationContainer != null) {
      intent.putExtra("gallevoNotificationId", notificationContainer.getId());
      intent.putExtra("gallevoNotification", notificationContainer.getNotification());
    }
    DeviceInfo.startServiceIfAllowed(context, intent);
  }
}
