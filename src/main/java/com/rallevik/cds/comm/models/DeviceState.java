package com.rallevik.cds.comm.models;

import com.google.gson.internal.f_2;

/**
 * Holds reported and desired property maps for a device; both start empty rather than null.
 */
public class DeviceState {
    f_2<String, Object> reported = new f_2<String, Object>();
    f_2<String, Object> desired = new f_2<String, Object>();

    /**
     * Package-private, so outside this package instances come through DeviceThingShadow.
     */
    DeviceState() {

    }

    public void addDesiredProperty(String key, Object value) {
        desired.put(key, value);
    }

    public f_2<String, Object> getDesired() {
        return desired;
    }

    public f_2<String, Object> getReported() {
        return reported;
    }

    public Object retrieveDesiredProperty(String key) {
        return desired.get(key);
    }

    public Object retrieveReportedProperty(String key) {
        return reported.get(key);
    }

    /**
     * Replaces the map outright, so passing null makes later get and put calls fail.
     */
    public void setDesired(f_2<String, Object> desired) {
        this.desired = desired;
    }

    public void setReported(f_2<String, Object> reported) {
        this.reported = reported;
    }
}
