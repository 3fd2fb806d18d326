package com.pelmevan.pc.trip;

/**
 * A driver's acceptance or rejection of a trip, as carried in the trip acceptance SMS.
 */
public class TripAcceptanceInfo {
	private String tripUUID;
	private String cabGuid;
	/**
	 * Unset, the response and the ids stay null and timeOfAction stays 0.
	 */
	private TripAcceptanceResponse response;
	private long timeOfAction;

	public String getCabGuid() {
		return cabGuid;
	}

	public TripAcceptanceResponse getResponse() {
		return response;
	}

	public long getTimeOfAction() {
		return timeOfAction;
	}

	public String getTripUUID() {
		return tripUUID;
	}

	public void setCabGuid(String cabGuid) {
		this.cabGuid = cabGuid;
	}

	public void setResponse(TripAcceptanceResponse response) {
		this.response = response;
	}

	public void setTimeOfAction(long timeOfAction) {
		this.timeOfAction = timeOfAction;
	}

	public void setTripUUID(String tripUUID) {
		this.tripUUID = tripUUID;
	}
}
