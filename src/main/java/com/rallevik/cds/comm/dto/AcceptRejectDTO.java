package com.rallevik.cds.comm.dto;

/**
 * Data Transfer Object for representing trip status updates (accept/reject) for cabs and trips.
 * It includes details like business unit ID (buid), trip GUID (tripGUID), cab GUID (cabGUID), trip status (tripStatus), and event time (eventTime).
 */
public class AcceptRejectDTO {

    /**
     * Fields are plain strings with no validation, so any value, including null, is stored as
     * given.
     */
    private String businessUnitId;
    private String tripGUID;
    private String cabGUID;
    private String tripStatus;
    /**
     * Event time is kept as a string; no format is parsed or enforced here.
     */
    private String eventTime;

    /**
     * Parameterized constructor for the AcceptRejectDTO class.
     *
     * @param businessUnitId the buid
     * @param tripGUID the trip GUID
     * @param cabGUID the cab GUID
     * @param tripStatus The status of the trip.
     * @param eventTime The time when the event occurred.
     */
    public AcceptRejectDTO(String businessUnitId, String tripGUID, String cabGUID, String tripStatus, String eventTime) {
        this.businessUnitId = businessUnitId;
        this.tripGUID = tripGUID;
        this.cabGUID = cabGUID;
        this.tripStatus = tripStatus;
        this.eventTime = eventTime;
    }

    /**
     * Gets the trip GUID.
     *
     * @return The trip GUID.
     */
    public String getTripGUID() {
        return tripGUID;
    }

    /**
     * Gets the cab GUID.
     *
     * @return The cab GUID.
     */
    public String getCabGUID() {
        return cabGUID;
    }

    /**
     * Gets the business unit ID for the cab associated with the event.
     *
     * @return The business unit ID.
     */
    public String getBuid() {
        return businessUnitId;
    }

    /**
     * Gets the status of the trip.
     *
     * @return The status of the trip.
     */
    public String getTripStatus() {
        return tripStatus;
    }

    /**
     * Gets the time the event occurred.
     *
     * @return The time the event occurred.
     */
    public String getEventTime() {
        return eventTime;
    }

    /**
     * Sets the business unit ID for the cab associated with the event.
     *
     * @param businessUnitId The business unit ID for the cab associated with the event.
     */
    public void setBuid(String businessUnitId) {
        this.businessUnitId = businessUnitId;
    }

    /**
     * Sets the cab GUID associated with the event.
     *
     * @param cabGUID The cab GUID associated with the event.
     */
    public void setCabGUID(String cabGUID) {
        this.cabGUID = cabGUID;
    }

    /**
     * Sets the time the event occurred.
     *
     * @param eventTime The time the event occurred.
     */
    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    /**
     * Sets the trip GUID associated with the event.
     *
     * @param tripGUID The trip GUID associated with the event.
     */
    public void setTripGUID(String tripGUID) {
        this.tripGUID = tripGUID;
    }

    /**
     * Sets the status of the trip.
     *
     * @param tripStatus The status of the trip.
     */
    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }
}
