/*
 * Runnable that, with the stored context, first stops trips through TripManagerAccess and then
 * runs PartialTripFixer's start-up handling of a partial trip.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.manager.PartialTripFixer;
import com.gallevo.sdk.receiver.TripManagerAccess;

final class StartupTask implements Runnable {

  final Context context;

  StartupTask(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    TripManagerAccess.stopTrips(context);
    PartialTripFixer.handlePartialTripOnStart(context);
  }
}
