/*
 * Base broadcast receiver that forwards broadcasts to `handleReceive` only between a call to
 * `register` and a call to `unregister`. The flag is set before registering and cleared after
 * unregistering, so a broadcast that comes in while the receiver is being removed is dropped.
 */
package com.gallevo.sdk.detection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

abstract public class ManagedReceiver extends BroadcastReceiver {

  // Broadcasts arriving while not registered are ignored.
  private boolean registered = false;

  public void register(LocalBroadcaster broadcaster, IntentFilter filter) {
    registered = true;
    broadcaster.registerReceiver(this, filter);
  }

  /**
   * Declared final so a subclass cannot get around the registration check. Subclasses do their
   * work in `handleReceive` instead.
   */
  @Override public final void onReceive(Context context, Intent intent) {
    if (registered) {
      handleReceive(context,intent);
    }
  }

  abstract public void handleReceive(Context context, Intent intent);

  public void unregister(LocalBroadcaster broadcaster) {
    broadcaster.unregisterReceiver(this);
    registered = false;
  }

}
