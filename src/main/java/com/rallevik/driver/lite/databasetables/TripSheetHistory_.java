/*
 * Describes the TripSheetHistory entity to ObjectBox: its stored name, entity id 2, the ten
 * properties with their ids and types, the cursor factory that writes rows, and how to read an
 * object's id. Static fields build one shared instance that each Property refers to. The
 * EntityInfo getters hand back those static values unchanged. Queries can use the public Property
 * fields, such as tripID or tripStatus, to name columns.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

public final class TripSheetHistory_ implements EntityInfo<TripSheetHistory> {

    public static final String __DB_NAME = "TripSheetHistory";
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "TripSheetHistory";
    public static final Class<TripSheetHistory> __ENTITY_CLASS = TripSheetHistory.class;
    public static final CursorFactory<TripSheetHistory> __CURSOR_FACTORY = new TripSheetHistoryCursor.Factory();
    static final TripSheetHistoryIdGetter __ID_GETTER = new TripSheetHistoryIdGetter();
    /**
     * __INSTANCE must be created before the Property fields below, because static initializers run
     * top to bottom and each Property takes it as its entity; declared later, it would still be
     * null when they are built.
     */
    public final static TripSheetHistory_ __INSTANCE = new TripSheetHistory_();
    /**
     * Arguments are ordinal, property id, type, name, an is-id flag and the stored name. Ordinals
     * run 0 to 9 in declaration order, but id carries property id 11 while the others use 2 to 10,
     * so ordinal and property id need not match.
     */
    public static final Property<TripSheetHistory> id = new Property<>(__INSTANCE, 0, 11, long.class, "id", true, "id");
    public static final Property<TripSheetHistory> tripID = new Property<>(__INSTANCE, 1, 2, String.class, "tripID");
    public static final Property<TripSheetHistory> tripStartTime = new Property<>(__INSTANCE, 2, 3, java.util.Date.class, "tripStartTime");
    public static final Property<TripSheetHistory> tripEndTime = new Property<>(__INSTANCE, 3, 4, java.util.Date.class, "tripEndTime");
    public static final Property<TripSheetHistory> tripDuration = new Property<>(__INSTANCE, 4, 5, int.class, "tripDuration");
    public static final Property<TripSheetHistory> tripStatus = new Property<>(__INSTANCE, 5, 6, int.class, "tripStatus");
    public static final Property<TripSheetHistory> numEmployeesSignedIn = new Property<>(__INSTANCE, 6, 7, int.class, "numEmployeesSignedIn");
    public static final Property<TripSheetHistory> tripType = new Property<>(__INSTANCE, 7, 8, int.class, "tripType");
    public static final Property<TripSheetHistory> plannedStartLocation = new Property<>(__INSTANCE, 8, 9, String.class, "plannedStartLocation");
    public static final Property<TripSheetHistory> plannedEndLocation = new Property<>(__INSTANCE, 9, 10, String.class, "plannedEndLocation");
    /**
     * The order follows the ordinals 0 to 9. getAllProperties returns this same array, so any
     * change to its contents is seen by every caller.
     */
    public static final Property<TripSheetHistory>[] __ALL_PROPERTIES = new Property[]{id, tripID, tripStartTime, tripEndTime, tripDuration, tripStatus, numEmployeesSignedIn, tripType, plannedStartLocation, plannedEndLocation};
    public static final Property<TripSheetHistory> __ID_PROPERTY = id;
    @Override
    public Property<TripSheetHistory>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<TripSheetHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<TripSheetHistory> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public io.objectbox.internal.IdGetter<TripSheetHistory> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<TripSheetHistory> getIdProperty() {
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

    static final class TripSheetHistoryIdGetter implements io.objectbox.internal.IdGetter<TripSheetHistory> {
        @Override
        public long getId(TripSheetHistory object) {
            // Reads the package-visible id field directly, so a null object throws
            // NullPointerException here.
            return object.id;
        }

    }
}
