/*
 * Carries the details of a forced trip end: when and where it happened, the trip id and the ids of
 * the employees signed in at that moment.
 */
package com.rallevik.driver.lite.models;

import java.util.Set;

public class ForceTripEndDTO {

	private long eventTimestamp;
	/**
	 * As a Set, an employee id appears at most once; the setter stores the caller's set by
	 * reference.
	 */
	private Set<Integer> signedInEmployees;
	private int tripId;
	private String eventLocation;

	public String getEventLocation() {
		return eventLocation;
	}

	public long getEventTimestamp() {
		return eventTimestamp;
	}

	public Set<Integer> getSignedInEmployees() {
		return signedInEmployees;
	}

	public int getTripId() {
		return tripId;
	}

	public void setEventLocation(String eventLocation) {
		this.eventLocation = eventLocation;
	}

	public void setEventTimestamp(long eventTimestamp) {
		this.eventTimestamp = eventTimestamp;
	}

	public void setSignedInEmployees(Set<Integer> signedInEmployees) {
		this.signedInEmployees = signedInEmployees;
	}

	public void setTripId(int tripId) {
		this.tripId = tripId;
	}

}
