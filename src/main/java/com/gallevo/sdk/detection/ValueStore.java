/*
 * Keeps arbitrary values under string keys in a HashMap, with typed accessors that cast on read.
 */
package com.gallevo.sdk.detection;

import java.util.HashMap;

public class ValueStore {

    private HashMap<String, Object> values;

    public ValueStore() {
        values = new HashMap<>();
    }

    /**
     * Missing keys return null; a value stored under another type throws ClassCastException, e.g.
     * putLong then getInt on the same key.
     */
    public Integer getInt(String key) {
        return (Integer) values.get(key);
    }

    public Long getLong(String key) {
        return (Long) values.get(key);
    }

    public Object get(String key) {
        return (Object) values.get(key);
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }
}
