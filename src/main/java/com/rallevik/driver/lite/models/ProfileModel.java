/*
 * Plain bean for a driver profile: name, cab registration number, driver guid, buid, IMEI number
 * and licence number. All fields start null, and the setters store values without checks.
 */
package com.rallevik.driver.lite.models;

public class ProfileModel {

	private String name;
	private String cabRegNumber;
	private String driverGuid;
	private String buid;
	private String imeiNumber;
	private String drivingLiscenseNumber;

	public String getBuid() {
		return buid;
	}

	public String getCabRegNumber() {
		return cabRegNumber;
	}

	public String getDriverGuid() {
		return driverGuid;
	}

	public String getDrivingLiscenseNumber() {
		return drivingLiscenseNumber;
	}

	public String getImeiNumber() {
		return imeiNumber;
	}

	public String getName() {
		return name;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}

	public void setCabRegNumber(String cabRegNumber) {
		this.cabRegNumber = cabRegNumber;
	}

	public void setDriverGuid(String driverGuid) {
		this.driverGuid = driverGuid;
	}

	public void setDrivingLiscenseNumber(String drivingLiscenseNumber) {
		this.drivingLiscenseNumber = drivingLiscenseNumber;
	}

	public void setImeiNumber(String imeiNumber) {
		this.imeiNumber = imeiNumber;
	}

	public void setName(String name) {
		this.name = name;
	}

}
