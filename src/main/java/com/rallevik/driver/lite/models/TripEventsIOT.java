/*
 * A mutable event record that ties a trip event type to an imei, a cabGuid, a buid and a free-form
 * data string. The event kind comes from the nested two-value enum.
 */
package com.rallevik.driver.lite.models;

public class TripEventsIOT {
    private String imei;
    private String cabGuid;
    private String data;
    private TRIP_EVENT eventType;
    private String buid;

    /**
     * The getter and setter for eventType use the AlertType name. It is the same field, and it is
     * null until set.
     */
    public TRIP_EVENT getAlertType() {
        return eventType;
    }

    public String getBuid() {
        return buid;
    }

    public String getCabGuid() {
        return cabGuid;
    }

    public String getData() {
        return data;
    }

    public String getImei() {
        return imei;
    }

    public void setAlertType(TRIP_EVENT eventType) {
        this.eventType = eventType;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public void setCabGuid(String cabGuid) {
        this.cabGuid = cabGuid;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * The only two event kinds. The trailing comma is legal Java and adds no constant.
     */
    public enum TRIP_EVENT{
        ACCEPT_REJECT,
        UNSAFE_ZONE,

    }
}
