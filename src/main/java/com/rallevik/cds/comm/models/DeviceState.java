/*
 * Keeps two string-keyed maps, reported and desired, in Gson's insertion-ordered LinkedTreeMap, so
 * keys come out in the order they were added.
 */
package com.rallevik.cds.comm.models;

import com.google.gson.internal.LinkedTreeMap;

public class DeviceState {
    LinkedTreeMap<String, Object> reported = new LinkedTreeMap<String, Object>();
    LinkedTreeMap<String, Object> desired = new LinkedTreeMap<String, Object>();

    /**
     * Package-private, so only code in this package, such as DeviceThingShadow, can build a fresh
     * state.
     */
    DeviceState() {

    }

    public void addDesiredProperty(String key, Object value) {
        desired.put(key, value);
    }

    public LinkedTreeMap<String, Object> getDesired() {
        return desired;
    }

    public LinkedTreeMap<String, Object> getReported() {
        return reported;
    }

    public Object retrieveDesiredProperty(String key) {
        return desired.get(key);
    }

    public Object retrieveReportedProperty(String key) {
        return reported.get(key);
    }

    /**
     * Replaces the map reference wholesale; passing null makes later add or retrieve calls throw.
     */
    public void setDesired(LinkedTreeMap<String, Object> desired) {
        this.desired = desired;
    }

    public void setReported(LinkedTreeMap<String, Object> reported) {
        this.reported = reported;
    }
}
