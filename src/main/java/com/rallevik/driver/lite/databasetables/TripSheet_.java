/*
 * Tells ObjectBox how the TripSheet entity is stored: name, entity id 10, three properties, the
 * cursor factory and the id reader. A trip sheet is kept as a GUID plus one JSON string column,
 * with dbId as the id. The getters below return the static values built here.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

public final class TripSheet_ implements EntityInfo<TripSheet> {

    public static final String __DB_NAME = "TripSheet";
    public static final int __ENTITY_ID = 10;
    public static final String __ENTITY_NAME = "TripSheet";
    public static final Class<TripSheet> __ENTITY_CLASS = TripSheet.class;
    public static final CursorFactory<TripSheet> __CURSOR_FACTORY = new TripSheetCursor.Factory();
    static final TripSheetIdGetter __ID_GETTER = new TripSheetIdGetter();
    /**
     * Has to stay above the Property fields, which are built with it during static initialization.
     */
    public final static TripSheet_ __INSTANCE = new TripSheet_();
    public static final Property<TripSheet> dbId = new Property<>(__INSTANCE, 0, 1, long.class, "dbId", true, "dbId");
    public static final Property<TripSheet> tripGuid = new Property<>(__INSTANCE, 1, 2, String.class, "tripGuid");
    public static final Property<TripSheet> tripSheetJson = new Property<>(__INSTANCE, 2, 3, String.class, "tripSheetJson");
    /**
     * Position in this array matches each ordinal 0 to 2, while the property ids run 1 to 3.
     */
    public static final Property<TripSheet>[] __ALL_PROPERTIES = new Property[]{dbId, tripGuid, tripSheetJson};
    public static final Property<TripSheet> __ID_PROPERTY = dbId;
    @Override
    public Property<TripSheet>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<TripSheet> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<TripSheet> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public io.objectbox.internal.IdGetter<TripSheet> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<TripSheet> getIdProperty() {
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

    static final class TripSheetIdGetter implements io.objectbox.internal.IdGetter<TripSheet> {
        @Override
        public long getId(TripSheet object) {
            // The id comes from dbId, the field flagged as id in the dbId Property above.
            return object.dbId;
        }

    }
}
