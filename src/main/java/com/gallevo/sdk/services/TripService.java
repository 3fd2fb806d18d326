/*
 * Turns each start command into a foreground state. It either asks the notification provider named
 * in the intent for a container or uses a notification carried in the intent, and it stops itself
 * on the stop command. The static currentState remembers the last state that reached the
 * foreground and is reused when stopping. Each provider lookup loads the provider class by name
 * and creates a new instance.
 */
package com.gallevo.sdk.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gallevo.sdk.NotificationContainer;
import com.gallevo.sdk.NotificationContainerProvider;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.manager.WakeupAlarmManager;
import com.gallevo.sdk.utilities.DeviceInfo;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.ManifestChecker;

/**
 * Foreground service that shows a notification for the current drive state and wakes threads
 * waiting on GallevoImpl.stateLock after each command.
 */
public class TripService extends Service {

  private enum DriveState {
    MAYBE_IN_DRIVE,
    IN_DRIVE,
    IDLE
  }

  /**
   * Static, so it reflects the service's state across the process. It is set when a foreground
   * notification starts and cleared on stop and in onDestroy.
   */
  private static boolean foregroundActive;

  private void startForegroundNotification(int notificationId, Notification notification) {
    foregroundActive = true;
    Logger.log("TripService", "startServiceForeground",
        "Making foreground service");
    notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
    startForeground(notificationId, notification);
  }

  @Override
  public void onDestroy() {
    foregroundActive = false;
    Logger.log("TripService", "onDestroy",
        "Trip Service destroyed.");
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * Set only when a notification actually reaches the foreground (IN_DRIVE, MAYBE_IN_DRIVE, or
   * IDLE via command 5), and null until then.
   */
  private static DriveState currentState;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Logger.log("TripService", "onStartCommand", "Started Trip Service");
    // A null intent means a sticky restart. Like the disabled-manifest return below, it exits
    // before the stateLock notify, so waiters are not woken.
    if (intent == null) {
      return Service.START_STICKY;
    }

    if (!ManifestChecker.isTripServiceEnabled(this)) {
      Logger.log("TripService", "onStartCommand",
          "Start Trip Service called even though it's disabled in manifest");
      return Service.START_STICKY;
    }

    int calledFrom = intent.getIntExtra("calledFrom", -1);
    String notificationProviderClassName = intent
        .getStringExtra("notificationProviderClassName");
    // 1, 2: in drive; 4: maybe in drive; 3: stop; 5: waiting-for-drive notification
    switch (calledFrom) {
      case 1:
        startForegroundWithProvider(DriveState.IN_DRIVE, notificationProviderClassName);
        break;
      case 2:
        startForegroundWithProvider(DriveState.IN_DRIVE, notificationProviderClassName);
        break;
      case 4:
        startForegroundWithProvider(DriveState.MAYBE_IN_DRIVE, notificationProviderClassName);
        break;
      case 3:
        // The service enters the foreground with the last state, or IN_DRIVE if none was set,
        // before it is stopped. E.g. if the last state was IDLE from command 5, no container is
        // looked up for IDLE, so nothing is shown and the stop proceeds.
        if (DeviceInfo.isNotificationSupported()) {
          startForegroundWithProvider(
              currentState == null ? DriveState.IN_DRIVE : currentState,
              notificationProviderClassName);
        }
        foregroundActive = false;
        WakeupAlarmManager.getInstance().unsetAlarm(this);
        Logger.log("TripService", "stopTripService", "Stopping trip service");
        stopSelf(startId);
        stopForeground(true);
        break;
      case 5:
        int notificationId = intent.getIntExtra("gallevoNotificationId", -1);
        Notification notification = intent.getParcelableExtra("gallevoNotification");
        DriveState notificationType = DriveState.IDLE;
        if (ManifestChecker.isTripServiceEnabled(this)) {
          currentState = notificationType;
          startForegroundNotification(notificationId, notification);
        } else {
          Logger.log(
              "TripService", "startDefaultServiceForeground","ignoring startForeground call."
          );
        }
        break;
      default:
        break;
    }

    // Runs for every command that passed the two early checks, including unknown calledFrom
    // values; notifyAll requires holding the monitor, hence the synchronized block.
    synchronized (GallevoImpl.stateLock) {
      GallevoImpl.stateLock.notifyAll();
    }
    return Service.START_STICKY; // service restarts using null intent
  }

  public static boolean isForeground() {
    return foregroundActive;
  }

  private void startForegroundWithProvider(DriveState driveState, String notificationProviderClassName) {
    if (!ManifestChecker.isTripServiceEnabled(this)) {
      Logger.log("TripService", "startDefaultServiceForeground","ignoring startForeground call.");
      return;
    }
    NotificationContainer container = null;
    if (driveState != null) {
      container = getNotificationContainer(driveState, notificationProviderClassName);
    }

    // A missing container or notification throws only when notifications are not supported:
    // IN_DRIVE throws naming the in-drive provider method, and IDLE throws as unknown.
    // MAYBE_IN_DRIVE, excluded by the outer check, returns quietly, and with notifications
    // supported every state just returns without entering the foreground.
    if (container == null || container.getNotification() == null) {
      if(!DeviceInfo.isNotificationSupported() && driveState != DriveState.MAYBE_IN_DRIVE) {
        if(driveState == DriveState.IN_DRIVE) {
          throw new IllegalStateException(
              String.format("%s returned null. Can't create foreground notification.",
                  "getInDriveNotificationContainer"));
        } else if(driveState == DriveState.MAYBE_IN_DRIVE) {
          throw new IllegalStateException(
              String.format("%s returned null. Can't create foreground notification.",
                  "getMaybeInDriveNotificationContainer"));
        } else {
          throw new IllegalStateException(
              "Unknown notification type requested "+driveState);
        }
      }
      return;
    }

    // currentState changes only once a usable container exists, so a failed lookup keeps the
    // previous state for a later stop.
    currentState = driveState;
    startForegroundNotification(container.getId(), container.getNotification());
  }

  private NotificationContainer getNotificationContainer(DriveState driveState, 
      String notificationProviderClassName) {
    Class<?> notificationProviderClass = null;
    if (notificationProviderClassName != null) {
      try {
        // Loads through this service's own class loader, so the provider class must be visible to
        // it; a missing class leaves the provider null.
        notificationProviderClass = this.getClass().getClassLoader().loadClass(notificationProviderClassName);
      } catch (ClassNotFoundException e) {
        // the provider stays unset and is reported below
      }
    }
    NotificationContainerProvider notificationProvider = notificationProviderClass == null
        ? null
        : (NotificationContainerProvider) SdkUtils.newInstanceOrNull(notificationProviderClass);
    String notificationProviderMethodName = null;
    NotificationContainer container = null;
    if (notificationProvider == null) {
      Logger.warn("TripService", "getNotificationContainer",
          "Unable to instantiate GallevoNotificationProvider class");
    } else {
      int ordinal = driveState.ordinal();
      if(ordinal == DriveState.MAYBE_IN_DRIVE.ordinal()) {
        // MAYBE_IN_DRIVE asks the provider only when notifications are supported; otherwise the
        // container and method name stay null and no warning is logged.
        if (DeviceInfo.isNotificationSupported()) {
          container = notificationProvider.getMaybeInDriveNotificationContainer(this);
          notificationProviderMethodName = "getMaybeInDriveNotificationContainer";
        }
      } else if(ordinal == DriveState.IN_DRIVE.ordinal()) {
        container = notificationProvider.getInDriveNotificationContainer(this);
        notificationProviderMethodName = "getInDriveNotificationContainer";
      } else if (ordinal != DriveState.IDLE.ordinal()) {
        Logger.log("TripService", "getNotificationContainer",
            "Unsupported notification type: %s", driveState.name());
      }

      // The warning needs both a method name and a null result, so skipped lookups stay silent.
      if (notificationProviderMethodName != null && container == null) {
        Logger.warn("TripService", "getNotificationContainer",
            "Sdk cannot move into foreground."
                + " GallevoNotificationProvider.%s call returns null.",
            notificationProviderMethodName);
      }
    }
    return container;
  }
}
