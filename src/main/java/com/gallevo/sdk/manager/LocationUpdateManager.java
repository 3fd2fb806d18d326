/*
 * Base for components that need a connected Play services location client, managing that client's
 * lifecycle for subclasses. startClient builds and connects a client only when location permission
 * is granted, broadcasting the permission state whenever no client exists yet. The connection
 * callbacks post runnables via ZdHandlers: success marks the manager connected and calls the
 * subclass hook, and failure stops the client and schedules a retry one minute later. A stop that
 * arrives while connecting is remembered in stopRequested and carried out once the attempt
 * settles.
 */
package com.gallevo.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.gallevo.sdk.detection.LocalBroadcaster;
import com.gallevo.sdk.detection.ZdHandlers;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DeviceInfo;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.GooglePlayApiHelper;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

public abstract class LocationUpdateManager
    implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
               com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

  private static final String TAG = "LocationManager";

  /**
   * Non-null from startClient or teardown until stopClient; ConnectRetryTask reconnects it when
   * present instead of building a new one.
   */
  protected com.google.android.gms.common.api.GoogleApiClient client;
  /**
   * Set only once the posted onConnected runnable sees a connected client; stop and teardown use
   * it to tell a connected client from one still connecting.
   */
  protected boolean connected;
  protected Context context;
  /**
   * Stop recorded while connecting; honoured after a successful connect, and after a failure it
   * suppresses the retry instead.
   */
  private boolean stopRequested;

  protected LocationUpdateManager(Context context) {
    // Only the application context is kept, so the passed context itself is not retained.
    this.context = context.getApplicationContext();
  }

  /**
   * Handler for onConnected
   */
  @Override
  public final void onConnected(Bundle bundle) {
    ZdHandlers.postWithContext(
        context,
        new Runnable() {
          @Override
          public void run() {
              // Rechecked inside the runnable because the client may have been stopped or
              // disconnected between the callback and this run.
              com.google.android.gms.common.api.GoogleApiClient client = LocationUpdateManager.this.client;
            if (client == null) {
              return;
            }
            if (!client.isConnected()) {
              return;
            }
            Logger.log(
                TAG + "$1",
                "run",
                "%s : connected for location updates",
                getClass().getName());

            // The subclass hook runs before connected is set, and a pending stop is carried out
            // only after both.
            onLocationClientConnected();
            connected = true;

            if (stopRequested) {
              stopRequested = false;
              stop();
            }
          }
        });

    // Runs directly in the callback, before the posted runnable has necessarily run.
    onConnectionAttemptDone();
  }

  @Override
  public final void onConnectionFailed(final ConnectionResult result) {
    ZdHandlers.postWithContext(
        context,
        new Runnable() {
          @Override
          public void run() {
            Logger.log(
                TAG + "$3",
                "run",
                "%s : Connection to Location client failed: %s",
                getClass().getName(),
                result.toString());
            ErrorReporter.report(
                new RuntimeException(getClass().getName() + ":LocationClient "
                    + "Connection Failed : " + result.toString()));
            // Permission granted but service error
            stopClient();
            // A pending stop ends here with no retry; otherwise a ConnectRetryTask runs after
            // 60,000 ms and, since stopClient cleared the client, starts a new one.
            if (stopRequested) {
              stopRequested = false;
            } else {
              ZdHandlers.postWithContextDelayed(
                  context, new ConnectRetryTask(LocationUpdateManager.this), 1 * 60 * 1000);
            }
          }
        });

    onConnectionAttemptDone();
  }

  @Override
  public final void onConnectionSuspended(final int cause) {
    ZdHandlers.postWithContext(
        context,
        new Runnable() {
          @Override
          public void run() {
            // Suspension is only reported with the current time; client and connected are left
            // unchanged.
            GooglePlayApiHelper.handleConnectionSuspended(context, "LocationClient", Clock.now(), cause);
          }
        });
  }

  protected abstract void onLocationClientConnected();

  protected abstract void onConnectionAttemptDone();

  /**
   * Connects the client.
   */
  public boolean start() {
    // Clears any stop left pending from an earlier attempt; returns false if a client already
    // exists or permission is missing.
    stopRequested = false;
    return startClient();
  }

  /**
   * Disconnects the client.
   */
  public void stop() {
    // A connected client is stopped now; with no client at all, a successful start is followed by
    // a recursive stop that lands in the pending branch because connected is still false; a client
    // still connecting only marks stopRequested.
    if (client == null || connected) {
      if (client != null) {
        // We are already connected, so stop it immediately.
        stopClient();
      } else {
        if (start()) {
          stop();
        }
      }
    } else {
      // We are just connecting, so pend stop request.
      stopRequested = true;
    }
  }

  final boolean startClient() {
    SdkUtilities.ensureOnExecutorThread();
    if (client != null) {
      return false;
    }
    // The permission state is broadcast even when denied, so listeners hear of a denial although
    // no client is built.
    boolean granted = DeviceInfo.hasLocationPermission(context);
    Intent intent = new Intent("com.gallevo.sdk.LOCATION_PERMISSION");
    intent.putExtra(
        "LOCATION_PERMISSION_STATE_EXTRA_KEY", granted);
    LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    if (!granted) {
      return false;
    }

    com.google.android.gms.common.api.GoogleApiClient.Builder builder =
        new com.google.android.gms.common.api.GoogleApiClient.Builder(context);
    builder.addApi(com.google.android.gms.location.LocationServices.API);
    builder.addConnectionCallbacks(this);
    builder.addOnConnectionFailedListener(this);
    client = builder.build();
    client.connect();
    Logger.log(TAG, "doStart", "Connecting for Location Updates.");
    return true;
  }

  private void stopClient() {
    SdkUtilities.ensureOnExecutorThread();
    if (client == null) {
      return;
    }
    // prepareDisconnect runs only for a connected client, giving subclasses a chance to undo work
    // set up in the connection hook.
    if (client.isConnected()) {
      prepareDisconnect();
    }

    client.disconnect();
    client = null;
    Logger.log(TAG, "doStop", "Stopping Location Updates");
    connected = false;
  }

  protected abstract void prepareDisconnect();

  /**
   * Connects the client in blocking mode if it is not connected yet, then
   * disconnects it.
   */
  public void teardown() {
    // Unlike start, this connects synchronously and registers no callbacks, so
    // onLocationClientConnected never runs for it; an existing unconnected client is reused, and
    // without permission the method returns before touching the client.
    if (client == null || !connected) {
        if (!DeviceInfo.hasLocationPermission(context)) {
            return;
        }
        Logger.log(TAG, "teardown", "Blocking connect for Location Updates");
        if (client == null) {
            com.google.android.gms.common.api.GoogleApiClient.Builder builder =
                new com.google.android.gms.common.api.GoogleApiClient.Builder(context);
            builder.addApi(com.google.android.gms.location.LocationServices.API);
            client = builder.build();
        }
        client.blockingConnect();
    }

    // Disconnect it; we are disconnected on return.
    stopClient();
  }
}
