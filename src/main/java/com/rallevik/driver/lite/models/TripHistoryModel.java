/*
 * A flat, mutable record of one past trip with getters and setters only. Every value except the
 * escort flag is kept as a String, including counts, dates, times and distances. Any parsing or
 * formatting of those values is left to the code that reads them. No field is checked or
 * defaulted, so the strings start null and the flag starts false.
 */
package com.rallevik.driver.lite.models;

public class TripHistoryModel {
    private String tripId;
    private String pickupAddress;
    private String dropAddress;
    private String tripStatus;
    /**
     * The headcount is stored as text, so nothing here ensures it is numeric or non-negative.
     */
    private String numberOfEmployees;
    private String tripDate;
    private String tripStartTime;
    private String tripEndTime;
    /**
     * The distance is also text. Callers must parse it before doing any arithmetic.
     */
    private String tripReferenceKms;
    /**
     * The field name begins with "is", and its accessors are isEscortRequired and
     * setEscortRequired, not getIsEscortRequired.
     */
    private boolean isEscortRequired;

    public String getDropAddress() {
        return dropAddress;
    }

    public String getNumberOfEmployees() {
        return numberOfEmployees;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getTripDate() {
        return tripDate;
    }

    public String getTripEndTime() {
        return tripEndTime;
    }

    public String getTripId() {
        return tripId;
    }

    public String getTripReferenceKms() {
        return tripReferenceKms;
    }

    public String getTripStartTime() {
        return tripStartTime;
    }

    public String getTripStatus() {
        return tripStatus;
    }

    public boolean isEscortRequired() {
        return isEscortRequired;
    }

    public void setDropAddress(String dropAddress) {
        this.dropAddress = dropAddress;
    }

    public void setEscortRequired(boolean escortRequired) {
        isEscortRequired = escortRequired;
    }

    public void setNumberOfEmployees(String numberOfEmployees) {
        this.numberOfEmployees = numberOfEmployees;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    public void setTripEndTime(String tripEndTime) {
        this.tripEndTime = tripEndTime;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setTripReferenceKms(String tripReferenceKms) {
        this.tripReferenceKms = tripReferenceKms;
    }

    public void setTripStartTime(String tripStartTime) {
        this.tripStartTime = tripStartTime;
    }

    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }
}
