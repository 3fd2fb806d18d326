/*
 * Stand-in for Play services Nearby Connections (com.google.android.gms:play-services-nearby),
 * which no registry serves. Written from the calls the app makes.
 */
package com.google.android.gms.nearby.connection;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Keeps the advertising and discovery state of this device. No radio is reachable here, so no
 * endpoint ever connects: accepting a connection or sending a payload to an endpoint fails with
 * STATUS_ENDPOINT_UNKNOWN, and starting twice fails with STATUS_ALREADY_ADVERTISING /
 * STATUS_ALREADY_DISCOVERING.
 */
public class ConnectionsClient {

    public static final int STATUS_ALREADY_ADVERTISING = 8001;
    public static final int STATUS_ALREADY_DISCOVERING = 8002;
    public static final int STATUS_ENDPOINT_UNKNOWN = 8011;

    private final Context context;
    private String advertisingServiceId;
    private String discoveryServiceId;

    public ConnectionsClient(Context context) {
        this.context = context;
    }

    private static <T> Task<T> failure(int code, String message) {
        return Tasks.forException(new ApiException(new Status(code, message)));
    }

    /**
     * The callback is ignored, so onConnectionInitiated never fires, unlike the library.
     */
    public synchronized Task<Void> startAdvertising(String name, String serviceId,
            ConnectionLifecycleCallback callback, AdvertisingOptions options) {
        if (advertisingServiceId != null) return failure(STATUS_ALREADY_ADVERTISING, "Already advertising");
        advertisingServiceId = serviceId;
        return Tasks.forResult(null);
    }

    /**
     * The callback is ignored, so onEndpointFound never fires, unlike the library.
     */
    public synchronized Task<Void> startDiscovery(String serviceId, EndpointDiscoveryCallback callback,
            DiscoveryOptions options) {
        if (discoveryServiceId != null) return failure(STATUS_ALREADY_DISCOVERING, "Already discovering");
        discoveryServiceId = serviceId;
        return Tasks.forResult(null);
    }

    public synchronized void stopAdvertising() {
        advertisingServiceId = null;
    }

    public synchronized void stopAllEndpoints() {
        advertisingServiceId = null;
        discoveryServiceId = null;
    }

    public synchronized Task<Void> acceptConnection(String endpointId, PayloadCallback callback) {
        return failure(STATUS_ENDPOINT_UNKNOWN, "Unknown endpoint " + endpointId);
    }

    public synchronized Task<Void> sendPayload(String endpointId, Payload payload) {
        return failure(STATUS_ENDPOINT_UNKNOWN, "Unknown endpoint " + endpointId);
    }
}
