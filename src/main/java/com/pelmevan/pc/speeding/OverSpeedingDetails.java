/*
 * Serializable record of one over-speeding event tied to a duty and a leg, holding its start and
 * end locations, the highest speed reached and the speed limit. The constructor sets every field;
 * afterwards only the end location and the max speed can change, through their setters.
 */
package com.pelmevan.pc.speeding;

import com.pelmevan.data.location.STW_GPSLocation;

import java.io.Serializable;

public class OverSpeedingDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uuid;
	
	private String dutyUUID;

	private String legUUID;

	private STW_GPSLocation startLocation;

	private STW_GPSLocation endLocation;

	private float maxSpeed;

	private float speedLimit;

	public OverSpeedingDetails(String uuid, String dutyUUid,
			String legUUID, STW_GPSLocation startLocation,
			STW_GPSLocation endLocation, float maxSpeed, float speedLimit) {
		super();
		this.uuid = uuid;
		this.dutyUUID = dutyUUid;
		this.legUUID = legUUID;
		this.startLocation = startLocation;
		this.endLocation = endLocation;
		this.maxSpeed = maxSpeed;
		this.speedLimit = speedLimit;
	}

	public String getDutyUUID() {
		return dutyUUID;
	}

	public STW_GPSLocation getEndLocation() {
		return endLocation;
	}

	public String getLegUUID() {
		return legUUID;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	public float getSpeedLimit() {
		return speedLimit;
	}

	public STW_GPSLocation getStartLocation() {
		return startLocation;
	}

	public String getUuid() {
		return uuid;
	}

	public void setEndLocation(STW_GPSLocation endLocation) {
		this.endLocation = endLocation;
	}

	/**
	 * Overwrites without comparing, so a caller tracking the peak must check that the new speed is
	 * higher before calling this.
	 */
	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
}
