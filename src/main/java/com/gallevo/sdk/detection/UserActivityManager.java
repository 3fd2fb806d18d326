/*
 * Starts and stops Google Play activity recognition updates, which arrive every 60000 ms as
 * broadcasts to UserActivityReceiver through a GoogleApiClient. The connection is asynchronous:
 * connectClient only begins it, and the onConnected, onConnectionFailed and onConnectionSuspended
 * callbacks post their work to a handler through ZdHandlers. Three flags coordinate this:
 * updatesRequested marks that updates are wanted, connected marks that the update request was
 * sent, and deferStop holds a stop that arrived before the connection finished.
 * teardownActivityUpdates instead connects synchronously when needed and then removes updates.
 */
package com.gallevo.sdk.detection;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.gallevo.sdk.receiver.UserActivityReceiver;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DeviceInfo;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.GooglePlayApiHelper;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

public class UserActivityManager implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

  /**
   * Non-null from connectClient until disconnectClient; startActivityUpdates refuses to start
   * while it is set.
   */
  private GoogleApiClient apiClient;

  private Context context;

  private PendingIntent pendingIntent;

  private boolean connected;

  /**
   * Set when a stop arrives before onConnected. onConnected services it, a connection failure
   * clears it, and a later start cancels it.
   */
  private boolean deferStop;

  /**
   * Package-visible and read by reconnectIfRequested. A connection failure leaves it true, so a
   * later reconnect is still possible.
   */
  boolean updatesRequested = false;

  public UserActivityManager(Context context) {
    // Keeps the application context rather than the caller's possibly shorter-lived one.
    this.context = context.getApplicationContext();
  }

  private PendingIntent createPendingIntent(int pendingIntentFlag) {
    // The request code 0 and this exact intent identify the PendingIntent, which lets the
    // FLAG_NO_CREATE lookups in the stop paths find the one registered here.
    return PendingIntent.getBroadcast(context, 0, new Intent(context, UserActivityReceiver.class),
        pendingIntentFlag);
  }

  /**
   * Get by lazy initialization or create the PendingIntent which will be used to register/unregister.
   */
  private PendingIntent getOrCreatePendingIntent() {
    // Cached so that removeActivityUpdates receives the same PendingIntent that
    // requestActivityUpdates registered.
    if (pendingIntent == null) {
      pendingIntent = createPendingIntent(PendingIntent.FLAG_UPDATE_CURRENT);
    }
    return pendingIntent;
  }

  /**
   * Connects the client.
   * @return always true
   */
  boolean connectClient() {
    SdkUtilities.ensureOnExecutorThread();
    GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
    builder.addApi(ActivityRecognition.API);
    builder.addConnectionCallbacks(this);
    builder.addOnConnectionFailedListener(this);
    apiClient = builder.build();
    // The result arrives later through onConnected or onConnectionFailed, so returning true means
    // only that a connection attempt began.
    apiClient.connect();
    Logger.debug(
        "UserActivityManager", "doStartActivityUpdates", "Connecting for Activity Updates");
    return true;
  }

  /**
   * Reconnects if updates are still requested.
   */
  void reconnectIfRequested() {
    if (updatesRequested) {
      connectClient();
    }
  }

  @Override
  public void onConnected(final Bundle bundle) {
    ZdHandlers.postWithContext(context, new Runnable() {
      @Override
      public void run() {
        // The client may have been disconnected and cleared between the callback and this run; in
        // that case updates are no longer wanted.
        if (apiClient == null) {
          updatesRequested = false;
          return;
        }
        if (!apiClient.isConnected()) {
          updatesRequested = false;
          return;
        }

        Logger.debug(
            "UserActivityManager$1", "run", "Connected for activity updates");
        GooglePlayApiHelper.addResultLogger(
                ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(apiClient, 60000,
                    getOrCreatePendingIntent()),
                "UserActivityManager.requestActivityUpdates"
        );
        // Set before servicing a deferred stop, so that stopActivityUpdates takes its disconnect
        // branch instead of deferring again.
        connected = true;
        // There might already have been a stop request. Service it.
        if (deferStop) {
          deferStop = false;
          stopActivityUpdates();
        }
      }
    });
    // Wakes threads waiting on the session lock as soon as the callback fires, possibly before the
    // posted runnable has run.
    synchronized (GallevoImpl.sessionLock) {
      GallevoImpl.sessionLock.notifyAll();
    }
  }

  private void disconnectClient() {
    if (apiClient == null) {
      return;
    }
    SdkUtilities.ensureOnExecutorThread();
    // Updates are removed only through a live connection. Either way, the client is disconnected
    // and all state is cleared so that a new start is allowed.
    if (apiClient.isConnected()) {
      GooglePlayApiHelper.addResultLogger(
        ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(apiClient,
            getOrCreatePendingIntent()), "UserActivityManager.removeActivityUpdates");
    }
    apiClient.disconnect();
    apiClient = null;
    pendingIntent = null;
    connected = false;
    Logger.debug("UserActivityManager", "doStopActivityUpdates", "Stopped Activity Updates");
  }

  public boolean startActivityUpdates() {
    if (!DeviceInfo.hasActivityPermission(context)) {
      Logger.debug("UserActivityManager", "startActivityUpdates",
          "Activity permission denied, cannot start updates");
      return false;
    }
    // An existing client with a pending stop means the stop is cancelled and the current
    // connection keeps serving updates. Both this case and the already-running case return false.
    if (apiClient != null) {
      if (deferStop) {
        deferStop = false;
      } else {
        Logger.debug("UserActivityManager", "startActivityUpdates",
            "Cannot start activity updates without stopping them.");
      }
      return false;
    }

    updatesRequested = true;
    deferStop = false;
    return connectClient();
  }

  public void stopActivityUpdates() {
    // Still connecting: the stop is recorded for onConnected or onConnectionFailed to handle.
    if (updatesRequested && !connected) {
      deferStop = true;
    } else {
      if (apiClient == null) {
        // Without permission the stop does not connect. Instead it cancels any broadcast
        // PendingIntent that FLAG_NO_CREATE finds and resets the flags.
        if (!DeviceInfo.hasActivityPermission(context)) {
          Logger.debug(
              "UserActivityManager", "stopActivityUpdates",
              "Activity permission denied, cancelling pending intent to stop updates.");
          PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
            new Intent(context, UserActivityReceiver.class),
            PendingIntent.FLAG_NO_CREATE);
          if (pendingIntent != null) {
            pendingIntent.cancel();
          } else {
            Logger.debug("UserActivityManager", "stopActivityUpdates",
                "No pending intent found for cancelling updates.");
          }
          updatesRequested = false;
          this.pendingIntent = null;
          connected = false;
        }
        else {
          // With permission but no client, a client is connected only to remove updates; deferStop
          // makes onConnected stop right after it requests them.
          deferStop = true;
          updatesRequested = true;
          connectClient();
        }
      } else {
        // Reached with a client that is either connected or no longer requested: the request is
        // dropped and the client disconnected now.
        updatesRequested = false;
        disconnectClient();
      }
    }
  }

  public void teardownActivityUpdates() {
    // Unlike stopActivityUpdates, this path waits for a connection instead of deferring the stop.
    if (apiClient == null || !connected) {
      if (!DeviceInfo.hasActivityPermission(context)) {
        Logger.debug("UserActivityManager", "teardownActivityUpdates",
            "Activity permission denied, cancelling pending intent.");
        PendingIntent toCancel = PendingIntent
            .getBroadcast(context, 0, new Intent(context, UserActivityReceiver.class),
                PendingIntent.FLAG_NO_CREATE);
        if (toCancel != null) {
          toCancel.cancel();
        } else {
          Logger.debug("UserActivityManager", "teardownActivityUpdates",
              "No pending intent found for cancelling updates.");
        }
        updatesRequested = false;
        connected = false;
        pendingIntent = null;
        apiClient = null;
        return;
      }
      if (apiClient == null) {
        // This client registers no callbacks, so only blockingConnect establishes it and
        // onConnected does not run for it.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        builder.addApi(ActivityRecognition.API);
        apiClient = builder.build();
      }
      Logger.debug(
          "UserActivityManager", "teardownActivityUpdates", "Blocking connect for Activity Updates");

      // Blocks the calling thread until the connection result is in. disconnectClient then removes
      // updates only if the connection succeeded.
      apiClient.blockingConnect();
    }
    disconnectClient();
  }

  @Override
  public void onConnectionSuspended(final int cause) {
    ZdHandlers.postWithContext(context, new Runnable() {
      @Override
      public void run() {
        // Suspension handling is passed to the shared helper, stamped with the current time.
        GooglePlayApiHelper.handleConnectionSuspended(
            context, "UserActivityClient", Clock.now(), cause);
      }
    });
  }

  @Override
  public void onConnectionFailed(final ConnectionResult result) {
    ZdHandlers.postWithContext(context, new Runnable() {
      @Override
      public void run() {
        Logger.debug("UserActivityManager$3", "run",
          getClass().getName() + ": Connection to " +
            "UserActivity services failed: " + result.toString());
        ErrorReporter.report(
          new RuntimeException("Activity Detector Connection Failed - " + result.toString()));
        // disconnectClient leaves updatesRequested true, so reconnectIfRequested can still
        // reconnect after a failure.
        disconnectClient();
        // Schedule a delayed retry unless a stop was requested.
        if (deferStop) {
          // A stop was pending and the connection failed, so there is nothing left to stop.
          deferStop = false;
        } else {
          int sampleRepeatMillis = 60000;
          ZdHandlers.postWithContextDelayed(
              context, new TripRunnable(UserActivityManager.this), sampleRepeatMillis);
        }
      }
    });
    synchronized (GallevoImpl.sessionLock) {
      GallevoImpl.sessionLock.notifyAll();
    }
  }
}
