/*
 * Describes the Driver entity to ObjectBox: entity id 7, the five Property objects in
 * __ALL_PROPERTIES, and the factory and id getter that DriverCursor uses. Each getter returns the
 * matching static constant; for example, getEntityId and __ENTITY_ID both give 7, so a change to
 * one needs the other.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Driver_ implements EntityInfo<Driver> {
    public static final String __DB_NAME = "Driver";
    public static final int __ENTITY_ID = 7;
    public static final String __ENTITY_NAME = "Driver";
    public static final Class<Driver> __ENTITY_CLASS = Driver.class;
    public static final CursorFactory<Driver> __CURSOR_FACTORY = new DriverCursor.Factory();
    static final DriverIdGetter __ID_GETTER = new DriverIdGetter();
    /**
     * This must stay above the Property fields, which are built from it. Static fields initialize
     * from top to bottom, so placing it later would pass them null.
     */
    public static final Driver_ __INSTANCE = new Driver_();
    public static final Property<Driver> id = new Property(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<Driver> driverId = new Property<>(__INSTANCE, 1, 2, String.class, "driverId");
    public static final Property<Driver> driverName = new Property<>(__INSTANCE, 2, 3, String.class, "driverName");
    public static final Property<Driver> driverPhoneHash = new Property<>(__INSTANCE, 3, 4, String.class, "driverPhoneHash");
    /**
     * active is declared with Boolean.TYPE and property id 5, which DriverCursor reads as
     * __ID_active and pairs with a value of 1 or 0.
     */
    public static final Property<Driver> active = new Property(__INSTANCE, 4, 5, Boolean.TYPE, "active");
    public static final Property<Driver>[] __ALL_PROPERTIES = new Property[]{id, driverId, driverName, driverPhoneHash, active};
    public static final Property<Driver> __ID_PROPERTY = id;

    static final class DriverIdGetter implements IdGetter<Driver> {
        DriverIdGetter() {
        }

        public long getId(Driver object) {
            return object.id;
        }
    }

    public Property<Driver>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public CursorFactory<Driver> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public String getDbName() {
        return "Driver";
    }

    public Class<Driver> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public int getEntityId() {
        return 7;
    }

    public String getEntityName() {
        return "Driver";
    }

    public IdGetter<Driver> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<Driver> getIdProperty() {
        return __ID_PROPERTY;
    }
}
