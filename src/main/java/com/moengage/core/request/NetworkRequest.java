/*
 * Holds everything needed to send one HTTP request in final fields. The constructor is
 * package-private, so code outside this package obtains instances from
 * NetworkRequestBuilder.build().
 */
package com.moengage.core.request;

import android.net.Uri;

import java.util.Map;

import org.json.JSONObject;

public class NetworkRequest {
    public final Uri uri;
    public final NetworkRequestBuilder.HttpMethod method;
    public final Map<String, String> headers;
    public final JSONObject body;
    public final String contentType;
    public final int timeout;

    NetworkRequest(Uri uri, NetworkRequestBuilder.HttpMethod method, Map<String, String> headers, JSONObject body, String contentType, int timeout) {
        this.uri = uri;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.contentType = contentType;
        this.timeout = timeout;
    }

}
