/*
 * ObjectBox entity for a driver, holding a string id, a name, a phone-hash string and an active
 * flag; the numeric id is the store key that DriverCursor assigns. The four-argument constructor
 * sets the same fields as the setters and leaves id at 0, so a put of that object creates a new
 * record.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class Driver {

    @Id
    long id;

    private String driverId;
    private String driverName;
    private String driverPhoneHash;
    /**
     * DriverCursor stores this as 1 or 0, and unlike the string fields it is written on every put.
     */
    private boolean active;

    public Driver() {
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhoneHash() {
        return driverPhoneHash;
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

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverPhoneHash(String driverPhoneHash) {
        this.driverPhoneHash = driverPhoneHash;
    }

    public Driver(String driverId, String driverName, String driverPhoneHash, boolean active) {
        this.driverPhoneHash = driverPhoneHash;
        this.driverId = driverId;
        this.driverName = driverName;
        this.active = active;
    }
}
