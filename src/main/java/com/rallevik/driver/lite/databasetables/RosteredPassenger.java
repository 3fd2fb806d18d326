/*
 * Holds one rostered passenger record stored by ObjectBox: hashed identifiers, name, tag ID,
 * office, counters and an employee type. RosteredPassengerCursor reads these through the getters,
 * and reads the public name and stwId directly, when it writes a record; it sets id afterwards.
 * EmployeeType is stored as its integer id through EmployeeTypeConverter.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.annotation.Entity;
import io.objectbox.converter.PropertyConverter;

@Entity
public class RosteredPassenger {

    private String eidHash;   // The Employee ID hash
    public String name;  // passenger name


    private String nfctagid;

    public final static int ADDED = 1;
    public final static int UPDATED = 2;
    public final static int DELETED = 3;
    public final static int NONE = 4;



    private String empAliasHash; // The employee alias hash
    private String employeePinHash; // The employee PIN hash

    private String officeId;

    public int stwId;

    public int delta;

    public int getDelta() {
        return delta;
    }

    public int getDirtyBit() {
        return dirtyBit;
    }

    public String getEidHash() {
        return eidHash;
    }

    public String getEmpAliasHash() {
        return empAliasHash;
    }

    public EmployeeType getEmpType() {
        return empType;
    }

    public String getEmployeePinHash() {
        return employeePinHash;
    }

    public String getName() {
        return name;
    }

    public String getNfctagid() {
        return nfctagid;
    }

    public String getOfficeId() {
        return officeId;
    }

    public int getStwId() {
        return stwId;
    }

    /**
     * Has a getter but no setter here; the cursor writes it through getDirtyBit.
     */
    private int dirtyBit;

    /**
     * The store ID: the cursor and RosteredPassenger_'s ID getter read it, and put overwrites it
     * with the assigned ID.
     */
    long id;



    private EmployeeType empType;


    /**
     * Each constant carries the number that gets stored, EMPLOYEE 0 and ESCORT 1. The database
     * holds these numbers, not ordinals, so changing one changes how existing rows read back.
     */
    public enum EmployeeType {

        EMPLOYEE(0),
        ESCORT(1);

        final int id;

        EmployeeType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public static class EmployeeTypeConverter implements PropertyConverter<EmployeeType, Integer> {

        @Override
        public Integer convertToDatabaseValue(EmployeeType entityProperty) {
            return entityProperty == null ? null : entityProperty.id;
        }

        @Override
        public EmployeeType convertToEntityProperty(Integer databaseValue) {
            // A null database value stays null, so a row without empType reads back with no type.
            if(databaseValue == null) return null;

            for(EmployeeType type : EmployeeType.values()) {
                if(type.id == databaseValue) return type;
            }

            // A number with no matching constant, such as 5, reads back as EMPLOYEE instead of
            // failing.
            return EmployeeType.EMPLOYEE;
        }


    }
}
