/*
 * A mutable record of a trip id, buid, driver phone number, cab registration number, long trip
 * start time and auth token string. It can be built empty or with all six values, and it has no
 * logic beyond getters and setters.
 */
package com.rallevik.driver.lite.models;

public class VCTripCommand {
    private String tripId;
    private String buid;
    private String driverPhoneNumber;
    private String cabRegnNumber;
    /**
     * The only numeric field. It is 0 when the no-arg constructor is used, and its unit is not
     * fixed by this class.
     */
    private long tripStartTime;
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }

    public String getBuid() {
        return buid;
    }

    public String getCabRegnNumber() {
        return cabRegnNumber;
    }

    public String getDriverPhoneNumber() {
        return driverPhoneNumber;
    }

    public String getTripId() {
        return tripId;
    }

    public long getTripStartTime() {
        return tripStartTime;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public void setCabRegnNumber(String cabRegnNumber) {
        this.cabRegnNumber = cabRegnNumber;
    }

    public void setDriverPhoneNumber(String driverPhoneNumber) {
        this.driverPhoneNumber = driverPhoneNumber;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setTripStartTime(long tripStartTime) {
        this.tripStartTime = tripStartTime;
    }

    public VCTripCommand() {
    }

    /**
     * Unlike VCCommand, tripId comes first here. There are five String parameters, and only the
     * long in fifth place is type-checked against misordering.
     */
    public VCTripCommand(String tripId, String buid, String driverPhoneNumber, String cabRegnNumber, long tripStartTime, String authToken) {
        this.tripId = tripId;
        this.buid = buid;
        this.driverPhoneNumber = driverPhoneNumber;
        this.cabRegnNumber = cabRegnNumber;
        this.tripStartTime = tripStartTime;
        this.authToken = authToken;
    }
}
