/*
 * Wraps a DeviceState; addStateAttribute writes only to its desired map, never to reported.
 */
package com.rallevik.cds.comm.models;

public class DeviceThingShadow {
    private DeviceState state = new DeviceState();

    public void addStateAttribute(String key, Object value) {
        state.addDesiredProperty(key, value);
    }

    public DeviceState getState() {
        return state;
    }

    public void setState(DeviceState state) {
        this.state = state;
    }
}
