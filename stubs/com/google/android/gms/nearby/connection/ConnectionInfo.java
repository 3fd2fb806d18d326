/*
 * Stand-in for Play services Nearby Connections (com.google.android.gms:play-services-nearby),
 * which no registry serves. Written from the calls the app makes.
 */
package com.google.android.gms.nearby.connection;

/** What is known of an endpoint asking to connect. */
public final class ConnectionInfo {
    private final String endpointName;

    public ConnectionInfo(String endpointName) {
        this.endpointName = endpointName;
    }

    public String getEndpointName() {
        return endpointName;
    }
}
