/*
 * Maintains a geofence around the device's last known position and serialises add and remove
 * requests to the Play services geofencing client. An add fetches the last location
 * asynchronously, builds one circular geofence and submits it; a remove drops the geofences
 * registered with the shared broadcast PendingIntent. While one operation is in flight, later
 * requests only record a queued action, and onComplete clears the busy flag in a runnable posted
 * via ZdHandlers and replays that action. A stored timestamp holds the time of the last addition
 * request and is set to -1 on removal or any failure.
 */
package com.gallevo.sdk.manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.api.ApiException;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.ZdHandlers;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.receiver.GeofenceReceiver;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DeviceInfo;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public class GeofenceManager
    implements com.google.android.gms.tasks.OnCompleteListener<Void> {

  private static final String TAG = "GeofenceManager";

  /**
   * Request code shared by the created and the looked-up PendingIntent; it must match, together
   * with the receiver Intent, for the FLAG_NO_CREATE lookup to find the same intent.
   */
  private static final int NOTIFICATION_TRIP_ENDED_GEOFENCE_REQUEST_ID =
      101;
  /**
   * Bounds for computeRadius; 200 is also the fixed radius used when no trip is active and after a
   * trip ends.
   */
  private static final int MIN_GEOFENCE_RADIUS_METERS = 200;
  private static final int MAX_GEOFENCE_RADIUS_METERS = 2000;

  private final Context context;
  private final com.google.android.gms.location.GeofencingClient geofencingClient;

  /**
   * Read by getUpdatePendingIntent before it builds a broadcast intent, and set to null by
   * stopMonitoring.
   */
  private PendingIntent pendingIntent;
  /**
   * True from submitting an add or remove until the runnable posted by onComplete runs; while set,
   * new requests only overwrite queuedAction.
   */
  private boolean operationInProgress;
  /**
   * Action whose task is running, read only to label the log lines in onComplete.
   */
  private PendingAction currentAction;
  /**
   * Latest request made while busy; a later call overwrites an earlier one, so at most one action
   * is replayed per completion.
   */
  private PendingAction queuedAction;

  public GeofenceManager(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    this.context = context;
    com.google.android.gms.location.GeofencingClient geofencingClient =
        com.google.android.gms.location.LocationServices.getGeofencingClient(context);
    Intrinsics.checkExpressionValueIsNotNull(geofencingClient, "LocationServices.getGeofencingClient(context)");
    this.geofencingClient = geofencingClient;
    queuedAction = PendingAction.NONE;
    currentAction = PendingAction.NONE;
  }

  /**
   * Returns the held intent or a broadcast to GeofenceReceiver; FLAG_UPDATE_CURRENT reuses an
   * existing matching PendingIntent, so adds and removes target the same registration.
   */
  private PendingIntent getUpdatePendingIntent() {
    PendingIntent pendingIntent = this.pendingIntent;
    if (pendingIntent == null) {
      pendingIntent =
          PendingIntent.getBroadcast(
              context,
              NOTIFICATION_TRIP_ENDED_GEOFENCE_REQUEST_ID,
              new Intent(context, GeofenceReceiver.class),
              PendingIntent.FLAG_UPDATE_CURRENT);
    }
    return pendingIntent;
  }

  /**
   * FLAG_NO_CREATE makes the call return null instead of creating one, so this only probes whether
   * the broadcast intent exists.
   */
  private PendingIntent getExistingPendingIntent() {
    return PendingIntent.getBroadcast(
        context,
        NOTIFICATION_TRIP_ENDED_GEOFENCE_REQUEST_ID,
        new Intent(context, GeofenceReceiver.class),
        PendingIntent.FLAG_NO_CREATE);
  }

  /**
   * Removal is submitted or queued first, then the PendingIntent is cancelled so that isMonitoring
   * reports false straight away.
   */
  public void stopMonitoring() {
    Logger.log(TAG, "stopMonitoring", "Stopping geofence monitoring");
    removeGeofences();
    PendingIntent existingPendingIntent = getExistingPendingIntent();
    if (existingPendingIntent != null) {
      existingPendingIntent.cancel();
    }
    pendingIntent = null;
  }

  /**
   * Monitoring is judged only by whether the PendingIntent exists, not by the busy flag or by what
   * the client has registered.
   */
  public boolean isMonitoring() {
    return getExistingPendingIntent() != null;
  }

  /**
   * When busy, only records REMOVE for replay; otherwise resets the addition timestamp to -1,
   * marks the manager busy and submits the removal with this manager as completion listener.
   */
  public void removeGeofences() {
    if (operationInProgress) {
      queuedAction = PendingAction.REMOVE;
    } else {
      Logger.log(TAG, "removeGeofences", "Removing all geofences");
      GallevoSharedPreferences sharedPreferences =
          GallevoSharedPreferences.getInstance(context);
      Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "sharedPreferences");
      sharedPreferences.setLastGeofenceAdditionTimestamp(-1L);
      operationInProgress = true;
      currentAction = PendingAction.REMOVE;
      com.google.android.gms.tasks.Task<Void> removeTask =
          geofencingClient.removeGeofences(
              getUpdatePendingIntent());
      removeTask.addOnCompleteListener(this);
      Intrinsics.checkExpressionValueIsNotNull(removeTask, "geofencingClient.removeG\u2026dOnCompleteListener(this)");
    }
  }

  /**
   * The trip flag passed on is whether GallevoImpl has a notification manager, which selects a
   * speed-based radius over the fixed 200.
   */
  public void startMonitoring() {
    Logger.log(TAG, "startMonitoring", "Starting geofence monitoring");

    GallevoImpl gallevo = GallevoImpl.getInstance();
    if (gallevo == null) throw null;
    addGeofence(TransitionType.EXIT, gallevo.getNotificationManager() != null);
  }

  /**
   * Handles completion of both add and remove tasks; on any failure, whichever action it was, the
   * stored addition timestamp is reset to -1.
   */
  @Override
  public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
    Intrinsics.checkParameterIsNotNull(task, "task");
    if (task.isSuccessful()) {
      Logger.log(TAG, "onComplete", "Geofence %s success", currentAction.name());
    } else {
      Exception exception = task.getException();
      if (exception instanceof com.google.android.gms.common.api.ApiException) {
        Logger.log(
            TAG,
            "onComplete",
            "Geofence %s failure due to %s",
            currentAction.name(),
            com.google.android.gms.location.GeofenceStatusCodes.getStatusCodeString(
                ((com.google.android.gms.common.api.ApiException) exception).getStatusCode()));
      } else {
        Logger.logError(
            TAG,
            "onComplete",
            exception,
            "Geofence %s failed due to unknown geofence error",
            currentAction.name());
      }
      GallevoSharedPreferences sharedPreferences =
          GallevoSharedPreferences.getInstance(context);
      Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "sharedPreferences");
      sharedPreferences.setLastGeofenceAdditionTimestamp(-1L);
    }

    // The busy state is cleared and the queued action replayed inside a runnable posted via
    // ZdHandlers; a replayed REMOVE submits at once, while a replayed ADD only starts a new
    // location lookup.
    ZdHandlers.postWithContext(
        context, new Runnable() {
          @Override
          public final void run() {
            currentAction = PendingAction.NONE;
            operationInProgress = false;
            switch (GeofenceManager.this.queuedAction) {
              case ADD:
                GallevoImpl gallevo = GallevoImpl.getInstance();
                if (gallevo == null) throw null;
                Intrinsics.checkExpressionValueIsNotNull(gallevo, "GallevoImpl.getInstance()!!");
                // A queued ADD is replayed as a fresh EXIT request that re-reads the last
                // location, not with the geofence list that was queued.
                addGeofence(TransitionType.EXIT, gallevo.getNotificationManager() != null);
                break;
              case REMOVE:
                removeGeofences();
                break;
            }

            queuedAction = PendingAction.NONE;
          }
        });
  }

  /**
   * Follows the same flow as addGeofence but always builds an EXIT geofence with the fixed 200
   * radius; without location permission it only notifies the upload manager that settings changed
   * and logs.
   */
  public void addGeofenceAfterTripEnd() {
    if (DeviceInfo.hasLocationPermission(context)) {
        com.google.android.gms.location.FusedLocationProviderClient locationClient =
            com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context);
        Intrinsics.checkExpressionValueIsNotNull(locationClient, "LocationServices.getFuse\u2026onProviderClient(context)");

      locationClient
          .getLastLocation()
          .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Location>() {
              @Override
              public final void onComplete(com.google.android.gms.tasks.Task<Location> task) {
                Intrinsics.checkParameterIsNotNull(task, "task");
                // The holder lets the posted runnable read the result; its element stays null if
                // the task failed or produced no location.
                final Ref.ObjectRef<Location> lastLocationRef = new Ref.ObjectRef<>();
                lastLocationRef.element = null;
                if (task.isSuccessful()) {
                  lastLocationRef.element = task.getResult();
                }

                ZdHandlers.postWithContext(
                    context,
                    new Runnable() {
                      @Override
                      public final void run() {
                        GPS gps;
                        Location lastLocation = lastLocationRef.element;
                        // Falls back to the newest stored GPS point when the platform has no last
                        // location.
                        if (lastLocation == null) {
                          Logger.log(
                              "GeofenceManager$addGeofenceAfterTripEnd$$inlined$withLastKnownGps$1$1",
                              "run",
                              "Last known location is null, fetching from data store");
                            DataStore dataStore;

                            {
                                GallevoImpl gallevo = GallevoImpl.getInstance();
                                if (gallevo == null) throw null;
                                Intrinsics.checkExpressionValueIsNotNull(gallevo, "GallevoImpl.getInstance()!!");
                                dataStore = gallevo.getEventBus();
                            }

                          Intrinsics.checkExpressionValueIsNotNull(dataStore,
                              "GallevoImpl.getInstance()!!.centralDataStore");
                          gps = loadLastGpsFrom(
                              GeofenceManager.this, dataStore);
                        } else {
                          gps = SdkUtilities.toSmoothedGps(lastLocation);
                        }

                        Logger.log(
                            "GeofenceManager$addGeofenceAfterTripEnd$$inlined$withLastKnownGps$1$1",
                            "run",
                            "Adding geofence after trip end");

                        if (gps == null) {
                          Logger.log(
                              "GeofenceManager$addGeofenceAfterTripEnd$$inlined$withLastKnownGps$1$1",
                              "run",
                              "The last known gps is null, skipping geofence addition");
                          return;
                        }

                        // No speed scaling here, so the radius is always the minimum from the
                        // clamp range.
                        int radius = 200;

                        List<com.google.android.gms.location.Geofence> geofences =
                            CollectionsKt.listOf(createGeofence(gps.latitude, gps.longitude,
                                TransitionType.EXIT, radius));
                        addGeofences(GeofenceManager.this, geofences, TransitionType.EXIT);
                      }
                    });
              }
            });
    } else {
      GallevoImpl gallevo = GallevoImpl.getInstance();
      if (gallevo == null) throw null;
      Intrinsics.checkExpressionValueIsNotNull(gallevo, "GallevoImpl.getInstance()!!");
      gallevo.getUploadManager().onSettingsChanged(context);

      Logger.log(
          TAG,
          "addGeofenceAfterTripEnd",
          "Location permission not granted, not adding geofences after trip end");
    }
  }

  /**
   * Static accessor used by LastLocationListener to reach the private context.
   */
  public static final Context getContext(GeofenceManager geofenceManager) {
    return geofenceManager.context;
  }

  /**
   * Adds the breach point to the event bus and flushes it; if getOrCreateInstance returns null the
   * point is dropped with a log line.
   */
  public void saveGeofenceBreachLocation(GPS gps) {
    Intrinsics.checkParameterIsNotNull(gps, "gps");
    GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(context);
    if (gallevo == null) {
      Logger.log(
          TAG,
          "saveGeofenceBreachLocation",
          "GallevoImpl is null, skipping geofence breach location save in dataStore");
      return;
    }

    DataStore eventBus = gallevo.getEventBus();
    eventBus.addDataPoint(gps, true);
    eventBus.flush(true);
  }

  /**
   * Example: a speed of 5 gives 300; 2 gives 120, raised to 200; 50 gives 3000, lowered to 2000.
   */
  private int computeRadius(double speed) {
    // Scales the speed by 60 and clamps it to the allowed radius range.
    return RangesKt.coerceIn(MathKt.roundToInt(speed * 60), MIN_GEOFENCE_RADIUS_METERS, MAX_GEOFENCE_RADIUS_METERS);
  }

  /**
   * Static bridges like this one let AddGeofenceRunnable and the anonymous runnables reach private
   * members of a given manager.
   */
  public static final com.google.android.gms.location.Geofence createGeofenceFor(GeofenceManager geofenceManager, double latitude, double longitude, TransitionType transitionType, int radius) {
      return geofenceManager.createGeofence(latitude, longitude, transitionType, radius);
  }

  public static final GPS loadLastGpsFrom(GeofenceManager geofenceManager, DataStore dataStore) {
      return geofenceManager.loadLastGps(dataStore);
  }

  public static final int computeRadiusFor(GeofenceManager geofenceManager, double speed) {
    return geofenceManager.computeRadius(speed);
  }

  /**
   * Takes the manager explicitly so code outside the instance can submit; when busy it records ADD
   * and discards the given list, otherwise it stamps the time, marks the manager busy and submits.
   */
  public static final void addGeofences(GeofenceManager geofenceManager, List geofences, TransitionType transitionType) {
    if (geofenceManager.operationInProgress) {
      geofenceManager.queuedAction = PendingAction.ADD;
    } else {
      GallevoSharedPreferences sharedPreferences =
              GallevoSharedPreferences.getInstance(geofenceManager.context);
      Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "sharedPreferences");
      // Stamped at submission, before the outcome is known; onComplete resets it to -1 if the add
      // fails.
      sharedPreferences.setLastGeofenceAdditionTimestamp(Clock.now());
      geofenceManager.operationInProgress = true;
      geofenceManager.currentAction = PendingAction.ADD;
      com.google.android.gms.location.GeofencingRequest.Builder requestBuilder =
          new com.google.android.gms.location.GeofencingRequest.Builder();
      requestBuilder.addGeofences(geofences);
      // The initial trigger mirrors the enum value: ENTRY stays 1, EXIT becomes 2, DWELL 4, so the
      // fence can fire when the device already stands in that state as it is added.
      int initialTrigger = 1;
      switch (transitionType) {
        case ENTRY:
          break;
        case EXIT:
          initialTrigger = 2;
          break;
        case DWELL:
          initialTrigger = 4;
          break;
        default:
          throw new NoWhenBranchMatchedException();
      }
      requestBuilder.setInitialTrigger(initialTrigger);

      com.google.android.gms.location.GeofencingRequest geofencingRequest = requestBuilder.build();

      com.google.android.gms.tasks.Task<Void> addTask =
          geofenceManager.geofencingClient
              .addGeofences(geofencingRequest, geofenceManager.getUpdatePendingIntent());
      addTask.addOnCompleteListener(geofenceManager);
      Intrinsics.checkExpressionValueIsNotNull(addTask, "geofencingClient.addGeof\u2026dOnCompleteListener(this)");
    }
  }

  /**
   * Asks the fused provider for its last location; LastLocationListener and AddGeofenceRunnable
   * finish the work. Without permission nothing is requested, the upload manager is told settings
   * changed, and the call logs.
   */
  public void addGeofence(TransitionType transitionType, boolean tripActive) {
    Intrinsics.checkParameterIsNotNull(transitionType, "transitionType");
    if (DeviceInfo.hasLocationPermission(context)) {
        com.google.android.gms.location.FusedLocationProviderClient locationClient =
            com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context);
        Intrinsics.checkExpressionValueIsNotNull(locationClient, "LocationServices.getFuse\u2026onProviderClient(context)");

        com.google.android.gms.tasks.Task<Location> locationTask = locationClient.getLastLocation();
      locationTask.addOnCompleteListener(new LastLocationListener(this, this, tripActive, transitionType));
    } else {
      GallevoImpl gallevo = GallevoImpl.getInstance();
      if (gallevo == null) throw null;
      Intrinsics.checkExpressionValueIsNotNull(gallevo, "GallevoImpl.getInstance()!!");
      gallevo.getUploadManager().onSettingsChanged(context);

      Logger.log(
          TAG, "addGeofence", "Location permission not granted, not adding geofences");
    }
  }

  /**
   * Uses one fixed request id for every fence and an expiration of -1, the library's never-expire
   * value, so the fence stays until removed.
   */
  private com.google.android.gms.location.Geofence createGeofence(
      double latitude, double longitude, TransitionType transitionType, int radius) {
    Logger.log(
        TAG,
        "getGeofence",
        "Adding geofence at latitude: %f, longitude: %f with radius: %d and transition type: %s",
        latitude,
        longitude,
        radius,
        transitionType.name());
    com.google.android.gms.location.Geofence.Builder geofenceBuilder =
        new com.google.android.gms.location.Geofence.Builder();
    geofenceBuilder.setCircularRegion(
            latitude, longitude, radius);
    geofenceBuilder.setTransitionTypes(transitionType.getValue());
    geofenceBuilder.setRequestId("com.gallevo.sdk.geofence");
    geofenceBuilder.setExpirationDuration(-1L);

    com.google.android.gms.location.Geofence geofence = geofenceBuilder.build();
    Intrinsics.checkExpressionValueIsNotNull(geofence, "Geofence.Builder()\n     \u2026\n                .build()");
    return geofence;
  }

  /**
   * Queries GPS points from time 0 to now, newest first, limited to one, and returns that point or
   * null when the store has none.
   */
  private GPS loadLastGps(DataStore dataStore) {
    long start = 0;
    long end = Clock.now();
    DataStore.SortOrder order = DataStore.SortOrder.DESC;
    List<? extends GPS> gpsDataPointList = dataStore.getDataPoints(com.gallevo.sdk.data.GPS.class, start, end, 1, order);

    GPS lastGPS = (GPS) CollectionsKt.firstOrNull(gpsDataPointList);
    return lastGPS;
  }

  /**
   * NONE serves as the idle value for both currentAction and queuedAction.
   */
  private enum PendingAction {
    ADD,
    REMOVE,
    NONE
  }

  /**
   * The values are distinct bits, passed to setTransitionTypes and reused as the initial trigger
   * in addGeofences.
   */
  public static enum TransitionType {
    EXIT(2),
    ENTRY(1),
    DWELL(4);

    private final int value;

    public final int getValue() {
      return this.value;
    }

    private TransitionType(int value) {
      this.value = value;
    }

    public static final class Companion {
        /**
         * Reverse lookup of getValue; any other number, including a combination such as 3, yields
         * null.
         */
        public final GeofenceManager.TransitionType fromValue(int value) {
            GeofenceManager.TransitionType var2;
            switch(value) {
                case 1:
                    var2 = ENTRY;
                    break;
                case 2:
                    var2 = EXIT;
                    break;
                default:
                    var2 = null;
                    break;
                case 4:
                    var2 = DWELL;
            }

            return var2;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public static final GeofenceManager.TransitionType.Companion Companion = new GeofenceManager.TransitionType.Companion(null);
  }
}
