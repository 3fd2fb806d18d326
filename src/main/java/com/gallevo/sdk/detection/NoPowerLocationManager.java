/*
 * Once the Play services client connects, this class subscribes to fused location updates at the
 * no-power priority and delivers each fix as a broadcast to NoPowerLocationUpdateReceiver. The
 * broadcast PendingIntent is created lazily and kept, so the request in onLocationClientConnected
 * and the removal in prepareDisconnect use the same one. When a connection attempt finishes, the
 * class also wakes the threads that are waiting on the scheduler lock.
 */
package com.gallevo.sdk.detection;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.gallevo.sdk.manager.LocationUpdateManager;
import com.gallevo.sdk.receiver.NoPowerLocationUpdateReceiver;
import com.gallevo.sdk.utilities.GooglePlayApiHelper;
import com.gallevo.sdk.utilities.Logger;

import java.util.concurrent.TimeUnit;

public class NoPowerLocationManager extends LocationUpdateManager {

    private static final long UPDATE_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(1L);

    private PendingIntent pendingIntent;

    NoPowerLocationManager(Context context) {
        super(context);
    }

    private PendingIntent getPendingIntent() {
        if (pendingIntent == null) {
            final Intent intent = new Intent(context, NoPowerLocationUpdateReceiver.class);
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    @Override
    protected void onLocationClientConnected() {
        Logger.i("NoPowerLocationUpdateManager", "handleStart", "%s : connected for noPowerLocation updates",
                new Object[]{NoPowerLocationManager.class.getName()});
        final FusedLocationProviderApi fusedLocationApi = LocationServices.FusedLocationApi;
        final GoogleApiClient apiClient = client;
        final LocationRequest locationRequest = new LocationRequest();
        // 105 is LocationRequest.PRIORITY_NO_POWER, so fixes arrive only when other requests
        // produce them, and the fastest interval limits delivery to at most one per second.
        locationRequest.setPriority(105);
        locationRequest.setFastestInterval(UPDATE_INTERVAL_MILLIS);
        GooglePlayApiHelper.addResultLogger(fusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this.getPendingIntent()), "NoPowerLocationUpdateManager.requestActivityUpdates");
    }

    @Override
    protected void onConnectionAttemptDone() {
        // notifyAll must run while this thread holds the lock's monitor, otherwise it throws
        // IllegalMonitorStateException. It wakes every thread that is waiting on schedulerLock.
        synchronized (GallevoImpl.schedulerLock) {
            GallevoImpl.schedulerLock.notifyAll();
        }
    }

    @Override
    protected void prepareDisconnect() {
        GooglePlayApiHelper.addResultLogger(LocationServices.FusedLocationApi.removeLocationUpdates(client, this.getPendingIntent()), "NoPowerLocationUpdateManager:removeLocationUpdates");
        // The intent is cleared only after the removal above has used it, so the next connection
        // builds a fresh PendingIntent.
        pendingIntent = null;
        Logger.i("NoPowerLocationUpdateManager", "handleStop", "Stopped noPowerLocation updates", new Object[0]);
    }
}
