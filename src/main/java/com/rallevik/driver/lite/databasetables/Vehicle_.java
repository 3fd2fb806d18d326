/*
 * Describes the Vehicle entity to ObjectBox: stored name, entity id 8, seven properties, the
 * cursor factory and how to read an id. VehicleCursor copies the property ids from the Property
 * fields here and uses __ID_GETTER, so both classes must agree on these values. The EntityInfo
 * getters return the static fields unchanged.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

public final class Vehicle_ implements EntityInfo<Vehicle> {

    public static final String __DB_NAME = "Vehicle";
    public static final int __ENTITY_ID = 8;
    public static final String __ENTITY_NAME = "Vehicle";
    public static final Class<Vehicle> __ENTITY_CLASS = Vehicle.class;
    public static final CursorFactory<Vehicle> __CURSOR_FACTORY = new VehicleCursor.Factory();
    static final VehicleIdGetter __ID_GETTER = new VehicleIdGetter();
    /**
     * Must stay above the Property fields, which take it as their entity while static fields are
     * initialized in order.
     */
    public final static Vehicle_ __INSTANCE = new Vehicle_();
    /**
     * Ordinal 0 and property id 1; the true flag marks it as the id property, matching
     * __ID_PROPERTY below.
     */
    public static final Property<Vehicle> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Vehicle> driverId = new Property<>(__INSTANCE, 1, 2, String.class, "driverId");
    public static final Property<Vehicle> uniqueId = new Property<>(__INSTANCE, 2, 3, String.class, "uniqueId");
    public static final Property<Vehicle> vehicleGUID = new Property<>(__INSTANCE, 3, 4, String.class, "vehicleGUID");
    public static final Property<Vehicle> vehicleDisplayId = new Property<>(__INSTANCE, 4, 5, String.class, "vehicleDisplayId");
    public static final Property<Vehicle> vehicleRegistrationNumber = new Property<>(__INSTANCE, 5, 6, String.class, "vehicleRegistrationNumber");
    /**
     * Stored as a boolean; VehicleCursor writes it as 1 or 0.
     */
    public static final Property<Vehicle> active = new Property<>(__INSTANCE, 6, 7, boolean.class, "active");
    /**
     * Array order matches the ordinals 0 to 6 and is returned as-is by getAllProperties.
     */
    public static final Property<Vehicle>[] __ALL_PROPERTIES = new Property[]{id, driverId, uniqueId, vehicleGUID, vehicleDisplayId, vehicleRegistrationNumber, active};
    public static final Property<Vehicle> __ID_PROPERTY = id;
    @Override
    public Property<Vehicle>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<Vehicle> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<Vehicle> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public io.objectbox.internal.IdGetter<Vehicle> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<Vehicle> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    static final class VehicleIdGetter implements io.objectbox.internal.IdGetter<Vehicle> {
        @Override
        public long getId(Vehicle object) {
            // Reads the field that VehicleCursor.put assigns after each write.
            return object.id;
        }

    }
}
