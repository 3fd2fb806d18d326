/*
 * Summary of one trip: distance, employee count, start and end times, trip ID, driver phone
 * number, buid and an int trip status. No no-argument constructor is declared, so the
 * eight-argument constructor is the only way to create one.
 */
package com.rallevik.cds.comm.dto;

import java.util.Date;

public class TripSummaryDTO {
    /**
     * Distance is a String, and no unit or format is enforced here.
     */
    private String distance;
    private int empCount;
    /**
     * java.util.Date is mutable and stored as passed, and the getters return that same object, so
     * changing a returned Date changes this summary.
     */
    private Date startTime;
    private Date endTime;
    private String tripId;
    private String driverPhoneNumber;
    private String buid;
    /**
     * Trip status is an int here, while AcceptRejectDTO keeps it as a String, and these classes
     * hold no mapping between the two.
     */
    private int tripStatus;

    
    /**
     * Arguments are stored in declaration order. startTime and endTime are adjacent Dates, so
     * swapping them compiles silently.
     */
    public TripSummaryDTO(String distance, int empCount, Date startTime, Date endTime, String tripId,
            String driverPhoneNumber, String buid, int tripStatus) {
        this.distance = distance;
        this.empCount = empCount;
        this.startTime = startTime;
        this.endTime = endTime;
        this.tripId = tripId;
        this.driverPhoneNumber = driverPhoneNumber;
        this.buid = buid;
        this.tripStatus = tripStatus;
    }
    public String getBuid() {
        return buid;
    }
    public String getDistance() {
        return distance;
    }
    public String getDriverPhoneNumber() {
        return driverPhoneNumber;
    }
    public int getEmpCount() {
        return empCount;
    }
    public Date getEndTime() {
        return endTime;
    }
    public Date getStartTime() {
        return startTime;
    }
    public String getTripId() {
        return tripId;
    }
    public int getTripStatus() {
        return tripStatus;
    }
    public void setBuid(String buid) {
        this.buid = buid;
    }
    public void setDistance(String distance) {
        this.distance = distance;
    }
    public void setDriverPhoneNumber(String driverPhoneNumber) {
        this.driverPhoneNumber = driverPhoneNumber;
    }
    public void setEmpCount(int empCount) {
        this.empCount = empCount;
    }
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
    public void setTripStatus(int tripStatus) {
        this.tripStatus = tripStatus;
    }
}
