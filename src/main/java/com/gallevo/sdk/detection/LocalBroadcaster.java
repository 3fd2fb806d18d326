package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process broadcast bus of the SDK: intents sent here reach only the receivers registered here.
 */
public class LocalBroadcaster {

  /**
   * One per process, bound to the application context of the first caller.
   */
  private static LocalBroadcaster instance;

  private final LocalBroadcastManager manager;
  private final Context context;
  // The receivers with their filters, for delivery on the sender's thread.
  private final List<Pair<ManagedReceiver, IntentFilter>> receivers = new ArrayList<>();

  private LocalBroadcaster(Context context) {
    this.context = context.getApplicationContext();
    this.manager = LocalBroadcastManager.getInstance(this.context);
  }

  public static synchronized LocalBroadcaster getInstance(Context context) {
    if (instance == null) {
      instance = new LocalBroadcaster(context);
    }
    return instance;
  }

  public void registerReceiver(ManagedReceiver receiver, IntentFilter filter) {
    synchronized (receivers) {
      receivers.add(new Pair<>(receiver, filter));
    }
    // Registered in both places: sendBroadcast goes through the manager, send goes through the
    // list.
    manager.registerReceiver(receiver, filter);
  }

  public void unregisterReceiver(ManagedReceiver receiver) {
    synchronized (receivers) {
      // Drops every registration of this receiver, compared by identity.
      receivers.removeIf(entry -> entry.first == receiver);
    }
    manager.unregisterReceiver(receiver);
  }

  /**
   * Queues the intent; receivers run later on the main thread.
   */
  public boolean sendBroadcast(Intent intent) {
    return manager.sendBroadcast(intent);
  }

  /**
   * Delivers the intent at once, on the calling thread only (LocalBroadcastManager's sync send may
   * hand it to the main thread instead).
   */
  public void send(Intent intent) {
    List<ManagedReceiver> matching = new ArrayList<>();
    synchronized (receivers) {
      for (Pair<ManagedReceiver, IntentFilter> entry : receivers) {
        // match returns a negative code when the intent does not fit the filter.
        if (entry.second.match(context.getContentResolver(), intent, true, "LocalBroadcaster") >= 0) {
          matching.add(entry.first);
        }
      }
    }
    // Called outside the lock, so a receiver may register or unregister while handling.
    for (ManagedReceiver receiver : matching) {
      receiver.onReceive(context, intent);
    }
  }
}
