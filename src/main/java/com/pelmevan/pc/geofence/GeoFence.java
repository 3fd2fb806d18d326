/*
 * Describes a geofence by id, an active window from startTime to endTime, a coordinate string, a
 * radius and a GPS location, plus the distance recorded when it was hit. The coordinate string is
 * parsed into a location object on demand rather than kept in parsed form, and a copy constructor
 * duplicates a fence field by field.
 */
package com.pelmevan.pc.geofence;

import com.pelmevan.data.location.STW_GPSLocation;
import com.pelmevan.data.location.STW_Location;

import java.io.Serializable;
import java.util.Date;

public class GeoFence implements Serializable {
	private static final long serialVersionUID = 1L;
	protected int id;
	protected Date startTime;
	protected Date endTime;
	protected String geoCord;
	protected float radius;
	protected STW_GPSLocation location;
	protected double distanceWhenHit;
	
	public GeoFence() {

	}
	/**
	 * parses geoCord string and returns location object
	 */
	public STW_Location getAlertLocation() {
		// A new location object is built from geoCord on every call, so repeated calls parse the
		// string again each time.
		return new STW_Location(geoCord);
	}
	public double getDistanceWhenHit() {
		return distanceWhenHit;
	}
	public Date getEndTime() {
		return endTime;
	}
	public String getGeoCord() {
		return geoCord;
	}
	public int getId() {
		return id;
	}
	public STW_GPSLocation getLocation() {
		return location;
	}
	public float getRadius() {
		return radius;
	}
	public Date getStartTime() {
		return startTime;
	}
	////////////////////////////////////////////
	// Setter begin
	////////////////////////////////////////////
	public void setDistanceWhenHit(double distanceWhenHit) {
		this.distanceWhenHit = distanceWhenHit;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public void setGeoCord(String geoCord) {
		this.geoCord = geoCord;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLocation(STW_GPSLocation location) {
		this.location = location;
	}
	public void setRadius(float radius) {
		this.radius = radius;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	
	/**
	 * The Dates and the location are copied as references, so a change to one of those objects
	 * through either fence shows in both.
	 */
	public GeoFence(GeoFence geoFence) {
		this.id = geoFence.id;
		this.startTime = geoFence.startTime;
		this.endTime = geoFence.endTime;
		this.geoCord = geoFence.geoCord;
		this.radius = geoFence.radius;
		this.location = geoFence.location;
		this.distanceWhenHit = geoFence.distanceWhenHit;
	}
}
