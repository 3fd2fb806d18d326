package com.moengage.core.request;

import android.net.Uri;

import com.moengage.core.rest.exceptions.InvalidRequestException;
import com.moengage.core.rest.exceptions.UTF8EncodingException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Collects the parts of an HTTP request and turns them into a NetworkRequest. The content type
 * defaults to application/json and the timeout to 10. build() rejects a GET that carries a body.
 * Setters return the builder so calls can be chained.
 */
public class NetworkRequestBuilder {

    private Uri uri;
    private HttpMethod method;
    private Map<String, String> headers;
    private JSONObject body;
    private String contentType;
    private int timeout;

    public enum HttpMethod {
        GET,
        POST,
        PUT,
        DELETE
    }

    public NetworkRequestBuilder(Uri uri, HttpMethod method) {
        this.uri = uri;
        this.method = method;
        this.headers = new HashMap<>();
        this.contentType = "application/json";
        this.timeout = 10;
    }

    public NetworkRequestBuilder addHeader(String key, String value) {
        // A repeated key replaces the earlier value, since headers is a HashMap.
        headers.put(key, value);
        return this;
    }


    public NetworkRequestBuilder setBody(JSONObject body) {
        this.body = body;
        return this;
    }

    public NetworkRequest build() throws UTF8EncodingException, InvalidRequestException {
        // Checked at build time, so the order in which setBody and other calls were made does not
        // matter.
        if (method == HttpMethod.GET && body != null) {
            throw new InvalidRequestException("GET request cannot have a body.");
        }
        // The builder's own headers map is passed in, so headers added after build also show up in
        // the built request.
        return new NetworkRequest(uri, method, headers, body, contentType, timeout);
    }

}
