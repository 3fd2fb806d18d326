/*
 * Bundles a ServerCommand with its trip context: buid, driver phone, cab registration, trip id,
 * and trip start and end times. There are three constructors. The full one sets all seven fields,
 * the six-argument one omits the end time, and the no-argument one leaves everything unset for the
 * setters.
 */
package com.rallevik.cds.vc.dto;

import com.pelmevan.pc.command.ServerCommand;

public class VCCommand {
    private String buid;
    private String driverPhoneNumber;
    private String cabRegnNumber;
    private String tripId;
    private long tripStartTime;
    /**
     * Primitive long, so when the object is built through the six-argument constructor the end
     * time stays 0 until setTripEndTime is called.
     */
    private long tripEndTime;
    private ServerCommand serverCommand;

    public String getBuid() {
        return buid;
    }

    public String getCabRegnNumber() {
        return cabRegnNumber;
    }

    public String getDriverPhoneNumber() {
        return driverPhoneNumber;
    }

    public ServerCommand getServerCommand() {
        return serverCommand;
    }

    public long getTripEndTime() {
        return tripEndTime;
    }

    public String getTripId() {
        return tripId;
    }

    public long getTripStartTime() {
        return tripStartTime;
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

    public void setServerCommand(ServerCommand serverCommand) {
        this.serverCommand = serverCommand;
    }

    public void setTripEndTime(long tripEndTime) {
        this.tripEndTime = tripEndTime;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setTripStartTime(long tripStartTime) {
        this.tripStartTime = tripStartTime;
    }

    /**
     * Argument order differs from field order, with serverCommand placed before tripStartTime.
     * Swapping tripStartTime and tripEndTime still compiles silently, because both are long.
     */
    public VCCommand(String buid, String driverPhoneNumber, String cabRegnNumber, String tripId, ServerCommand serverCommand, long tripStartTime, long tripEndTime) {
        this.buid = buid;
        this.driverPhoneNumber = driverPhoneNumber;
        this.cabRegnNumber = cabRegnNumber;
        this.tripId = tripId;
        this.tripStartTime = tripStartTime;
        this.serverCommand = serverCommand;
        this.tripEndTime = tripEndTime;
    }

    /**
     * Same as the full constructor without tripEndTime, which keeps its default of 0.
     */
    public VCCommand(String buid, String driverPhoneNumber, String cabRegnNumber, String tripId, ServerCommand serverCommand, long tripStartTime) {
        this.buid = buid;
        this.driverPhoneNumber = driverPhoneNumber;
        this.cabRegnNumber = cabRegnNumber;
        this.tripId = tripId;
        this.tripStartTime = tripStartTime;
        this.serverCommand = serverCommand;
    }



    public VCCommand() {
    }
}
