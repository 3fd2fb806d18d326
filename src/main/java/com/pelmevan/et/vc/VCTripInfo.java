/*
 * Bundles a trip with the device, driver and virtual cab records that belong to it. Getters and
 * setters hand over the same object references, so changing a returned object changes what this
 * bundle holds. The no-argument constructor leaves all four parts null until they are set.
 */
package com.pelmevan.et.vc;

import com.pelmevan.et.route.TripInformation;

public class VCTripInfo {
	
	private TripInformation tripInformation;
	private VCDeviceInformation deviceInformation;
	private VCDriverInformation driverInformation;
	private VirtualCabInformation virtualCabInformation;
	
	public VCTripInfo() {
	}

	public VCDeviceInformation getDeviceInformation() {
		return deviceInformation;
	}

	public VCDriverInformation getDriverInformation() {
		return driverInformation;
	}

	public TripInformation getTripInformation() {
		return tripInformation;
	}

	public VirtualCabInformation getVirtualCabInformation() {
		return virtualCabInformation;
	}

	public void setDeviceInformation(VCDeviceInformation deviceInformation) {
		this.deviceInformation = deviceInformation;
	}

	public void setDriverInformation(VCDriverInformation driverInformation) {
		this.driverInformation = driverInformation;
	}

	public void setTripInformation(TripInformation tripInformation) {
		this.tripInformation = tripInformation;
	}

	public void setVirtualCabInformation(VirtualCabInformation virtualCabInformation) {
		this.virtualCabInformation = virtualCabInformation;
	}

	/**
	 * Stores the four references exactly as given, with no copying or null checks.
	 */
	public VCTripInfo(TripInformation tripInformation,
			VCDeviceInformation deviceInformation,
			VCDriverInformation driverInformation,
			VirtualCabInformation virtualCabInformation) {
		
		this.tripInformation = tripInformation;
		this.deviceInformation = deviceInformation;
		this.driverInformation = driverInformation;
		this.virtualCabInformation = virtualCabInformation;
	}
}
