/*
 * Plain data holder for a cab-arrived event: when and where it happened, the trip id and a list of
 * integer ids, with getters and setters that store and return values as given.
 */
package com.rallevik.driver.lite.models;

import java.util.Date;
import java.util.List;

public class CabArrivedDTO
{
	private Date	eventTimestamp;
	/**
	 * The list reference is stored and returned directly, so callers share it.
	 */
	private List<Integer>	stwID;
	private int tripId;
	private String eventLocation;

	public String getEventLocation() {
		return eventLocation;
	}

	public Date getEventTimestamp() {
		return eventTimestamp;
	}

	public List<Integer> getStwID() {
		return stwID;
	}

	public int getTripId() {
		return tripId;
	}

	public void setEventLocation(String eventLocation) {
		this.eventLocation = eventLocation;
	}

	public void setEventTimestamp(Date eventTimestamp) {
		this.eventTimestamp = eventTimestamp;
	}

	public void setStwID(List<Integer> stwID) {
		this.stwID = stwID;
	}

	public void setTripId(int tripId) {
		this.tripId = tripId;
	}
}
