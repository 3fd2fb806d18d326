/*
 * Groups the data one provisioning step delivers: office destinations, drivers, vehicles keyed by
 * a string and a passenger sync. Drivers is an inner class that wraps the driver list.
 */
package com.rallevik.driver.lite.models;

import com.rallevik.driver.lite.databasetables.Destination;
import com.rallevik.driver.lite.databasetables.Driver;
import com.rallevik.driver.lite.databasetables.Vehicle;

import java.util.HashMap;
import java.util.List;

public class ProvisioningData {

	private List<Destination> officeList;
	private Drivers drivers;
	/**
	 * Starts as an empty map, so the getter returns non-null unless a caller stores null through
	 * the setter; the other fields start null.
	 */
	private HashMap<String, List<Vehicle>> driversVehicles = new HashMap<>();
	private PassengerData employeeSync;

	public Drivers getDrivers() {
		return drivers;
	}

	public HashMap<String, List<Vehicle>> getDriversVehicles() {
		return driversVehicles;
	}

	public PassengerData getEmployeeSync() {
		return employeeSync;
	}

	public List<Destination> getOfficeList() {
		return officeList;
	}

	public void setDrivers(Drivers drivers) {
		this.drivers = drivers;
	}

	public void setDriversVehicles(HashMap<String, List<Vehicle>> driversVehicles) {
		this.driversVehicles = driversVehicles;
	}

	public void setEmployeeSync(PassengerData passengerData) {
		this.employeeSync = passengerData;
	}

	public void setOfficeList(List<Destination> officeList) {
		this.officeList = officeList;
	}

	/**
	 * A non-static inner class, so building one outside this class needs an enclosing instance, as
	 * in provisioningData.new Drivers().
	 */
	public class Drivers {

		private List<Driver> drivers;

		/**
		 * Returns the list held in the drivers field, kept by reference.
		 */
		public List<Driver> getDriver() {
			return drivers;
		}

		public void setDriver(List<Driver> drivers) {
			this.drivers = drivers;
		}

	}

}
