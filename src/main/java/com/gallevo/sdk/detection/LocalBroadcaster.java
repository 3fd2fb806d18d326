package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-process broadcast bus of the SDK: intents sent here reach only the receivers registered here.
 */
public class LocalBroadcaster {

  private static LocalBroadcaster instance;

  private final LocalBroadcastManager manager;

  private LocalBroadcaster(Context context) {
    this.manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
  }

  public static synchronized LocalBroadcaster getInstance(Context context) {
    if (instance == null) {
      instance = new LocalBroadcaster(context);
    }
    return instance;
  }

  public void registerReceiver(ManagedReceiver receiver, IntentFilter filter) {
    manager.registerReceiver(receiver, filter);
  }

  public void unregisterReceiver(ManagedReceiver receiver) {
    manager.unregisterReceiver(receiver);
  }

  /**
   * Queues the intent; receivers run later on the main thread.
   */
  public boolean sendBroadcast(Intent intent) {
    return manager.sendBroadcast(intent);
  }

  /**
   * Delivers the intent at once, on the calling thread.
   */
  public void send(Intent intent) {
    manager.sendBroadcastSync(intent);
  }
}
