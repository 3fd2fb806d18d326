/*
 * Represents one roster entry: identity hashes, a name, an NFC tag id, a PIN hash, an employee
 * type and an office id. PassengerInformation's roster constructor reads its public fields
 * directly.
 */
package com.pelmevan.et.passenger;

public class RosteredPassenger {
    /**
     * Four distinct change codes, numbered 1 to 4.
     */
    public static final int DELETED = 3;
    public static final int NONE = 4;
    public static final int UPDATED = 2;
    public static final int ADDED = 1;
    public String nfctagid;
    public String empAliasHash;
    public String name;
    public String eidHash;
    private EmployeeType empType;

    /**
     * The full constructor sets stwId and dirtyBit. delta stays 0 unless assigned directly.
     */
    public int stwId, delta, dirtyBit;
    public String employeePinHash;
    private String officeId;

    public String getEmployeePinHash() {
        return employeePinHash;
    }

    public EmployeeType getEmployeeType() {
        return empType;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setEmployeePinHash(String employeePinHash) {
        this.employeePinHash = employeePinHash;
    }

    public void setEmployeeType(EmployeeType employeeType) {
        this.empType = employeeType;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public enum EmployeeType {EMPLOYEE, ESCORT}

    public RosteredPassenger() {
    }

    /**
     * Stores each argument unchanged. officeId is not a parameter, so it stays null until
     * setOfficeId is called.
     */
    public RosteredPassenger(int stwId, String eidHash, String name, String nfctagid, int dirtyBit,
                             EmployeeType empType, String empAliasHash, String employeePinHash) {
        this.stwId = stwId;
        this.eidHash = eidHash;
        this.name = name;
        this.nfctagid = nfctagid;
        this.dirtyBit = dirtyBit;
        this.empType = empType;
        this.empAliasHash = empAliasHash;
        this.employeePinHash = employeePinHash;
    }
}
