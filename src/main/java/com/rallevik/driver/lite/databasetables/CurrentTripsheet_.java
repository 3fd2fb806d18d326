/*
 * Describes the CurrentTripsheet entity to ObjectBox: its names, its entity id, its three Property
 * objects, and the factory and id getter that CurrentTripsheetCursor uses. Each getter returns one
 * of the static constants, so a constant and its getter must agree; for example, getEntityId and
 * __ENTITY_ID both give 12.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CurrentTripsheet_ implements EntityInfo<CurrentTripsheet> {
    public static final String __DB_NAME = "CurrentTripsheet";
    public static final int __ENTITY_ID = 12;
    public static final String __ENTITY_NAME = "CurrentTripsheet";
    public static final Class<CurrentTripsheet> __ENTITY_CLASS = CurrentTripsheet.class;
    public static final CursorFactory<CurrentTripsheet> __CURSOR_FACTORY = new CurrentTripsheetCursor.Factory();
    static final CurrentTripsheetIdGetter __ID_GETTER = new CurrentTripsheetIdGetter();
    /**
     * __INSTANCE must stay above the Property fields because each of them is built from it. Static
     * fields initialize in the order written, so moving it lower would hand them null.
     */
    public static final CurrentTripsheet_ __INSTANCE = new CurrentTripsheet_();
    /**
     * After the instance, the arguments are the position in __ALL_PROPERTIES and the property id.
     * The cursor passes these ids to the native put, so tripGuid goes as 2 and tripsheet as 3; the
     * true flag marks dbId as the id property.
     */
    public static final Property<CurrentTripsheet> dbId = new Property(__INSTANCE, 0, 1, Long.TYPE, "dbId", true, "dbId");
    public static final Property<CurrentTripsheet> tripGuid = new Property<>(__INSTANCE, 1, 2, String.class, "tripGuid");
    public static final Property<CurrentTripsheet> tripsheet = new Property<>(__INSTANCE, 2, 3, String.class, "tripsheet");
    public static final Property<CurrentTripsheet>[] __ALL_PROPERTIES = new Property[]{dbId, tripGuid, tripsheet};
    public static final Property<CurrentTripsheet> __ID_PROPERTY = dbId;

    static final class CurrentTripsheetIdGetter implements IdGetter<CurrentTripsheet> {
        CurrentTripsheetIdGetter() {
        }

        public long getId(CurrentTripsheet object) {
            return object.dbId;
        }
    }

    public Property<CurrentTripsheet>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public CursorFactory<CurrentTripsheet> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public String getDbName() {
        return "CurrentTripsheet";
    }

    public Class<CurrentTripsheet> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public int getEntityId() {
        return 12;
    }

    public String getEntityName() {
        return "CurrentTripsheet";
    }

    public IdGetter<CurrentTripsheet> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<CurrentTripsheet> getIdProperty() {
        return __ID_PROPERTY;
    }
}
