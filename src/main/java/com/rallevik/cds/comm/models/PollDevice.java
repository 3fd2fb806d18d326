/*
 * Records one poll from a device: its imei and buid, a string of command responses and a long
 * timestamp, as a plain bean with no validation.
 */
package com.rallevik.cds.comm.models;

public class PollDevice {
    private String imei;
    private String buid;
    private String commandResponses;
    /**
     * Primitive long, so an unset timestamp reads as 0; its unit is not fixed here.
     */
    private long timeStamp;

    public String getBuid() {
        return buid;
    }

    public String getCommandResponses() {
        return commandResponses;
    }

    public String getImei() {
        return imei;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public void setCommandResponses(String commandResponses) {
        this.commandResponses = commandResponses;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
