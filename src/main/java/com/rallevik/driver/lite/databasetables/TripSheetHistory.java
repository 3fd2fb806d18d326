/*
 * Holds one trip history record for ObjectBox: a trip ID, planned start and end locations, start
 * and end times, a duration, a status, a count of signed-in employees and a type. id holds the
 * store ID. TripSheetHistoryCursor reads the fields through the getters (but reads tripType
 * directly) and sets id after each put.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.annotation.Entity;

@Entity
public class TripSheetHistory {

    String tripID;
    String plannedStartLocation;
    String plannedEndLocation;
    /**
     * The cursor stores each date as epoch milliseconds from getTime; a null date is not written
     * at all.
     */
    java.util.Date tripStartTime;
    java.util.Date tripEndTime;
    int tripDuration;
    int tripStatus;
    int numEmployeesSignedIn;
    int tripType;

    /**
     * 0 until TripSheetHistoryCursor.put replaces it with the ID the store assigns.
     */
    long id;


    public int getNumEmployeesSignedIn() {
        return numEmployeesSignedIn;
    }

    public String getPlannedEndLocation() {
        return plannedEndLocation;
    }

    public String getPlannedStartLocation() {
        return plannedStartLocation;
    }

    public int getTripDuration() {
        return tripDuration;
    }

    public java.util.Date getTripEndTime() {
        return tripEndTime;
    }

    public String getTripID() {
        return tripID;
    }

    public java.util.Date getTripStartTime() {
        return tripStartTime;
    }

    public int getTripStatus() {
        return tripStatus;
    }

    public int getTripType() {
        return tripType;
    }

    public void setNumEmployeesSignedIn(int numEmployeesSignedIn) {
        this.numEmployeesSignedIn = numEmployeesSignedIn;
    }

    public void setPlannedEndLocation(String plannedEndLocation) {
        this.plannedEndLocation = plannedEndLocation;
    }

    public void setPlannedStartLocation(String plannedStartLocation) {
        this.plannedStartLocation = plannedStartLocation;
    }

    public void setTripDuration(int tripDuration) {
        this.tripDuration = tripDuration;
    }

    public void setTripEndTime(java.util.Date tripEndTime) {
        this.tripEndTime = tripEndTime;
    }

    public void setTripID(String tripID) {
        this.tripID = tripID;
    }

    public void setTripStartTime(java.util.Date tripStartTime) {
        this.tripStartTime = tripStartTime;
    }

    public void setTripStatus(int tripStatus) {
        this.tripStatus = tripStatus;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }
}
