/*
 * Wraps a ServerCommandL together with a buid, a driver phone number, a cab registration number
 * and a trip id. It can be built empty and filled through setters, or built in one step.
 */
package com.rallevik.driver.lite.models;

public class VCCommand {
    private String buid;
    private String driverPhoneNumber;
    private String cabRegnNumber;
    private String tripId;
    /**
     * Held by reference, so later changes to that command object show through here. ServerCommandL
     * carries its own buid, and nothing keeps it equal to the buid field in this class.
     */
    private ServerCommandL serverCommand;

    public String getBuid() {
        return buid;
    }

    public String getCabRegnNumber() {
        return cabRegnNumber;
    }

    public String getDriverPhoneNumber() {
        return driverPhoneNumber;
    }

    public ServerCommandL getServerCommand() {
        return serverCommand;
    }

    public String getTripId() {
        return tripId;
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

    public void setServerCommand(ServerCommandL serverCommand) {
        this.serverCommand = serverCommand;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public VCCommand() {
    }

    /**
     * The argument order is buid, driverPhoneNumber, cabRegnNumber, tripId, serverCommand. The
     * first four are all Strings, so swapped arguments still compile.
     */
    public VCCommand(String buid, String driverPhoneNumber, String cabRegnNumber, String tripId, ServerCommandL serverCommand) {
        this.buid = buid;
        this.driverPhoneNumber = driverPhoneNumber;
        this.cabRegnNumber = cabRegnNumber;
        this.tripId = tripId;
        this.serverCommand = serverCommand;
    }
}
