/*
 * Receives the fused provider's last-location result for a geofence add, stores it (or null on
 * failure) in a shared reference and posts an AddGeofenceRunnable via ZdHandlers, which builds and
 * submits the geofence. It carries the request's manager, trip flag and transition type through to
 * that runnable.
 */
package com.gallevo.sdk.manager;

import android.location.Location;

import com.gallevo.sdk.detection.ZdHandlers;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class LastLocationListener<TResult> implements com.google.android.gms.tasks.OnCompleteListener<Location> {

  /**
   * GeofenceManager.addGeofence passes the same instance for owner and manager; owner supplies the
   * context for posting and manager receives the geofence.
   */
  final GeofenceManager owner;
  final GeofenceManager manager;
  final boolean tripActive;
  final GeofenceManager.TransitionType transitionType;

  @Override
  public final void onComplete(com.google.android.gms.tasks.Task<Location> task) {
    Intrinsics.checkParameterIsNotNull(task, "task");
    Ref.ObjectRef<Location> locationRef = new Ref.ObjectRef<>();
    locationRef.element = null;
    if (task.isSuccessful()) {
      locationRef.element = task.getResult();
    }

    ZdHandlers.postWithContext(GeofenceManager.getContext(owner), (Runnable)(new AddGeofenceRunnable(this, locationRef)));
  }

  public LastLocationListener(GeofenceManager owner, GeofenceManager manager, boolean tripActive, GeofenceManager.TransitionType transitionType) {
    this.owner = owner;
    this.manager = manager;
    this.tripActive = tripActive;
    this.transitionType = transitionType;
  }
}
