/*
 * Vehicle record stored by ObjectBox, holding a driver id, several identifiers, a registration
 * number and an active flag.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.annotation.Entity;

@Entity
public class Vehicle {
    /**
     * Package-private so VehicleCursor and Vehicle_ can read and write it directly; put stores the
     * assigned id back here.
     */
    long id;
    private boolean active;
    private String driverId;
    private String vehicleGUID;
    /**
     * Set only by the four-argument constructor from its name argument, since there is no setter;
     * vehicleGUID and the registration number likewise have no setters.
     */
    private String vehicleDisplayId;
    private String vehicleRegistrationNumber;
    private String uniqueId;

    /**
     * Leaves every field at its default: null strings, inactive, id 0.
     */
    public Vehicle() {
    }

    public String getDriverId() {
        return driverId;
    }

    public String getUniqueId() {
        return uniqueId;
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

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Vehicle(String vehicleGUID, String name, String vehicleRegistrationNumber,boolean active) {
        this.vehicleGUID = vehicleGUID;
        this.vehicleDisplayId = name;
        this.vehicleRegistrationNumber = vehicleRegistrationNumber;
        this.active=active;
    }
}
