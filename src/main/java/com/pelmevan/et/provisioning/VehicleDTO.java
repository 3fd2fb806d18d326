/*
 * Carries a vehicle's GUID, display id, registration number and active flag, set only by the
 * four-argument constructor and read through getters.
 */
package com.pelmevan.et.provisioning;

public class VehicleDTO {
	private String vehicleGUID;
	private String vehicleDisplayId;
	private String vehicleRegistrationNumber;
	private boolean active;

	/**
	 * Package-private, so only code in this package can build an empty instance, with its strings
	 * null and active false.
	 */
	VehicleDTO() {

	}

	public String getVehicleDisplayId() {
		return vehicleDisplayId;
	}

	public String getVehicleGUID() {
		return vehicleGUID;
	}

	public String getVehicleRegistrationNumber() {
		return vehicleRegistrationNumber;
	}

	public boolean isActive() {
		return active;
	}

	public VehicleDTO(String vehicleGUID, String vehicleDisplayId,
			String vehicleRegistrationNumber, boolean active) {
		super();
		this.vehicleGUID = vehicleGUID;
		this.vehicleDisplayId = vehicleDisplayId;
		this.vehicleRegistrationNumber = vehicleRegistrationNumber;
		this.active = active;
	}

}
