/*
 * Plain bean holding a driver's identifiers (buid, name, phone number, licence number and IMEI
 * number). Every field starts null, and the setters store values unchecked.
 */
package com.rallevik.driver.lite.models;

public class DriverModel {

	private String buid;
	private String driverName;
	private String driverPhoneNumber;
	private String drivingLiscenceNumber;
	private String imeiNumber;

	public String getBuid() {
		return buid;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getDriverPhoneNumber() {
		return driverPhoneNumber;
	}

	public String getDrivingLiscenceNumber() {
		return drivingLiscenceNumber;
	}

	public String getImeiNumber() {
		return imeiNumber;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setDriverPhoneNumber(String driverPhoneNumber) {
		this.driverPhoneNumber = driverPhoneNumber;
	}

	public void setDrivingLiscenceNumber(String drivingLiscenceNumber) {
		this.drivingLiscenceNumber = drivingLiscenceNumber;
	}

	public void setImeiNumber(String imeiNumber) {
		this.imeiNumber = imeiNumber;
	}

}
