/*
 * Unbound service that moves itself into the foreground with a notification supplied in its start
 * intent. The same intent can ask it to stop again right after.
 */
package com.gallevo.sdk.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gallevo.sdk.utilities.Logger;

public class FileUploaderService extends Service {

  @Override
  public void onDestroy() {
    Logger.log("FileUploaderService", "onDestroy",
        "FileUploader service destroyed.");
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent == null) {
      return Service.START_STICKY;
    }

    int calledFrom = intent.getIntExtra("calledFrom", -1);
    int notificationId = intent.getIntExtra("gallevoNotificationId", -1);
    Notification notification =
        intent.getParcelableExtra("gallevoNotification");

    // The foreground is entered only when both the notification and a calledFrom value are
    // present; otherwise the start has no visible effect.
    if (notification != null && calledFrom != -1) {
      Logger.log("FileUploaderService", "startServiceForeground",
          "Making foreground fileUploader service");
      notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
      startForeground(notificationId, notification);

      // calledFrom 2 asks the service to stop once it is in the foreground
      switch (calledFrom) {
        case 2:
          Logger.log("FileUploaderService", "stopFileUploaderService",
              "Stopping fileUploader service");
          // stopSelf(startId) stops the service only if no newer start request has arrived since
          // this one.
          stopSelf(startId);
          break;
        default:
          break;
      }
    }
    return Service.START_STICKY;
  }
}
