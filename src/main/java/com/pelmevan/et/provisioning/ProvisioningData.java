/*
 * Bundles provisioning inputs: drivers, a map from string keys to vehicle lists, passenger sync
 * data, an office list and a flat vehicle list.
 */
package com.pelmevan.et.provisioning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProvisioningData {
	protected Drivers drivers;
	/**
	 * Starts empty and has no setter; callers fill it through the live map that getDriversVehicles
	 * returns.
	 */
	protected Map<String, List<VehicleDTO>> driversVehicles = new HashMap<String, List<VehicleDTO>>();
	protected PassengerData employeeSync;


	protected List<Destination> officeList;
	protected List<VehicleDTO> vehicles = new ArrayList<VehicleDTO>();

	/**
	 * Leaves drivers, employeeSync and officeList null while the two vehicle collections start
	 * empty.
	 */
	public ProvisioningData() {

	}

	public Drivers getDrivers() {
		return drivers;
	}

	public Map<String, List<VehicleDTO>> getDriversVehicles() {
		return driversVehicles;
	}

	public PassengerData getEmployeeSyncData() {
		return employeeSync;
	}

	public List<Destination> getOfficeList() {
		return officeList;
	}

	public List<VehicleDTO> getVehicles() {
		return vehicles;
	}

	public void setDrivers(Drivers drivers) {
		this.drivers = drivers;
	}

	public void setOfficeList(List<Destination> officeList) {
		this.officeList = officeList;
	}

	public void setVehicles(List<VehicleDTO> vehicles) {
		this.vehicles = vehicles;
	}

	public ProvisioningData(PassengerData employeeSync) {
		this.employeeSync = employeeSync;
	}

}
