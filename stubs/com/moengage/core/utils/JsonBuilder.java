// Stand-in for the push SDK's fluent JSON builder (not served by any registry).
package com.moengage.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    private final JSONObject json;

    public JsonBuilder() {
        this(new JSONObject());
    }

    public JsonBuilder(JSONObject json) {
        this.json = json;
    }

    public JsonBuilder put(String key, Object value) throws JSONException {
        json.put(key, value);
        return this;
    }

    public JsonBuilder putString(String key, String value) throws JSONException {
        return put(key, value);
    }

    public JsonBuilder putBoolean(String key, boolean value) throws JSONException {
        return put(key, value);
    }

    public JSONObject build() {
        return json;
    }
}
