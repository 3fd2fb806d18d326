/*
 * Runs after a last-location lookup finishes and turns its result into one geofence request. It
 * prefers the location in the shared reference, smoothing it into a GPS point, and otherwise falls
 * back to the newest GPS point in the data store. With a point in hand it picks a radius, builds a
 * single geofence through the GeofenceManager static helpers and passes it to addGeofences, which
 * only records an ADD if another geofence operation is still running.
 */
package com.gallevo.sdk.manager;

import android.location.Location;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class AddGeofenceRunnable
    implements Runnable {

  /**
   * Supplies the target manager, the transition type and the trip flag that selects the radius.
   */
  final LastLocationListener listener;
  /**
   * Filled by LastLocationListener before posting; its element stays null when the location task
   * failed or returned no location.
   */
  final Ref.ObjectRef<Location> lastLocationRef;

  @Override
  public final void run() {
    GPS gps;
    Location lastLocation = lastLocationRef.element;
    if (lastLocation == null) {
      Logger.log(
          "GeofenceManager$addGeofence$$inlined$withLastKnownGps$1$1",
          "run",
          "Last known location is null, fetching from data store");
        GeofenceManager owner = listener.owner;
        DataStore dataStore;

        {
            GallevoImpl gallevoInstance = GallevoImpl.getInstance();
            if (gallevoInstance == null) throw null;
            Intrinsics.checkExpressionValueIsNotNull(gallevoInstance, "GallevoImpl.getInstance()!!");
            dataStore = gallevoInstance.getEventBus();
        }

      Intrinsics.checkExpressionValueIsNotNull(dataStore, "GallevoImpl.getInstance()!!.centralDataStore");
      gps = GeofenceManager.loadLastGpsFrom(owner, dataStore);
    } else {
      gps = SdkUtilities.toSmoothedGps(lastLocation);
    }

    // With neither a platform location nor a stored GPS point, no geofence is requested and the
    // manager's state is left untouched.
    if (gps == null) {
      Logger.log(
          "GeofenceManager$addGeofence$$inlined$withLastKnownGps$1$1",
          "run",
          "The last known gps is null, skipping geofence addition");
    } else {
      // During a trip the radius follows speed, for example a rawSpeed of 10 gives 600; otherwise
      // it is the fixed 200 minimum.
      int radius =
          listener.tripActive
              ? GeofenceManager.computeRadiusFor(listener.manager, gps.rawSpeed)
              : 200;
      List<com.google.android.gms.location.Geofence> geofences =
              CollectionsKt.listOf(GeofenceManager.createGeofenceFor(listener.manager, gps.latitude,
                      gps.longitude, listener.transitionType, radius));
        GeofenceManager.addGeofences(listener.manager, geofences, listener.transitionType);
    }
  }

  public AddGeofenceRunnable(LastLocationListener listener, Ref.ObjectRef<Location> lastLocationRef) {
    this.listener = listener;
    this.lastLocationRef = lastLocationRef;
  }
}
