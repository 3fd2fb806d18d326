/*
 * Moves the shared trip state machine to END on any broadcast it receives, but only once that
 * machine has started; otherwise the broadcast is ignored.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

class EndReceiver extends ManagedReceiver {

  final TripStateMachine tripStateMachine;

  EndReceiver(final TripStateMachine tripMachine) {
    this.tripStateMachine = tripMachine;
  }

  @Override
  public void handleReceive(Context context, Intent intent) {
    if (!tripStateMachine.started) {
      return;
    }

    tripStateMachine.transitionTo(TripState.END);
  }
}
