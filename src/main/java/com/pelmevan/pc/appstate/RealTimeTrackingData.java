package com.pelmevan.pc.appstate;

import com.pelmevan.data.location.STW_GPSLocation;

/**
 * The cab's live position for real time tracking. The distances are boxed so that they stay out
 * of the JSON when they are not set (off duty).
 */
public class RealTimeTrackingData {
	private STW_GPSLocation currentLocation;
	private STW_GPSLocation lastLocation;
	private STW_GPSLocation networkLocation;
	/**
	 * A distance stays null until it is set, and nothing here clears it again.
	 */
	private Float dutyDistance;
	private Float legDistance;

	public void setCurrentLocation(STW_GPSLocation currentLocation) {
		this.currentLocation = currentLocation;
	}
	/**
	 * Any value set, even 0, is boxed and so appears in the JSON. Only a distance that was never
	 * set is left out.
	 */
	public void setDutyDistance(float dutyDistance) {
		this.dutyDistance = dutyDistance;
	}
	public void setLastLocation(STW_GPSLocation lastLocation) {
		this.lastLocation = lastLocation;
	}
	public void setLegDistance(float legDistance) {
		this.legDistance = legDistance;
	}
	public void setNetworkLocation(STW_GPSLocation networkLocation) {
		this.networkLocation = networkLocation;
	}
}
