/*
 * Stand-in for Play services Nearby Connections (com.google.android.gms:play-services-nearby),
 * which no registry serves. Written from the calls the app makes.
 */
package com.google.android.gms.nearby.connection;

public abstract class ConnectionLifecycleCallback {
    public abstract void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo);

    public abstract void onConnectionResult(String endpointId, ConnectionResolution result);

    public abstract void onDisconnected(String endpointId);
}
