/*
 * A mutable holder pairing a millisecond count with an address, an address key and a name. It has
 * no validation, defaults or logic beyond get and set.
 */
package com.rallevik.driver.lite.models;

public class TimerDataModel {
    private long millis;
    private String address;
    private String addressKey;
    private String name;

    /**
     * Arguments are stored in the order given, and no null or negative check is made. There is no
     * no-arg constructor, so every instance has to supply all four values.
     */
    public TimerDataModel(long millis, String address, String addressKey, String name) {
        this.millis = millis;
        this.address = address;
        this.addressKey = addressKey;
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressKey() {
        return addressKey;
    }

    public long getMillis() {
        return millis;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressKey(String addressKey) {
        this.addressKey = addressKey;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public void setName(String name) {
        this.name = name;
    }
}
