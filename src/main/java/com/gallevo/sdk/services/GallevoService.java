/*
 * Tracks its running state through SystemUtils.setServiceRunning, set on each start command and
 * cleared in onDestroy. A start with calledFrom 1 wakes the setup waiters; any other value only
 * marks the service as running.
 */
package com.gallevo.sdk.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SystemUtils;

/**
 * Service whose start releases threads waiting on GallevoImpl.setupLock.
 */
public class GallevoService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  private void notifyWaiters() {
    // notifyAll must be called while holding the lock's monitor, otherwise Java throws
    // IllegalMonitorStateException.
    synchronized (GallevoImpl.setupLock) {
      GallevoImpl.setupLock.notifyAll();
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Logger.log("GallevoService", "onStartCommand",
        "Gallevo Service started.");
    // This is set before the calledFrom check, so any start, even one with an unknown calledFrom,
    // marks the service as running.
    SystemUtils.setServiceRunning(true);
    // a restart with a null intent also wakes the waiters
    int calledFrom = (intent == null) ? 1 : intent.getIntExtra("calledFrom", -1);
    switch (calledFrom) {
      case 1:
        notifyWaiters();
        break;
      default:
        break;
    }
    return Service.START_STICKY;
  }

  @Override
  public void onDestroy() {
    Logger.log("GallevoService", "onDestroy",
        "Gallevo Service destroyed.");
    SystemUtils.setServiceRunning(false);
    super.onDestroy();
  }
}
