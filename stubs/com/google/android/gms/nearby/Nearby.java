/*
 * Stand-in for Play services Nearby Connections (com.google.android.gms:play-services-nearby),
 * which no registry serves. Written from the calls the app makes.
 */
package com.google.android.gms.nearby;

import android.content.Context;

import com.google.android.gms.nearby.connection.ConnectionsClient;

public final class Nearby {

    private Nearby() {
    }

    public static ConnectionsClient getConnectionsClient(Context context) {
        return new ConnectionsClient(context);
    }
}
