/*
 * Describes the Destination entity to ObjectBox, with entity id 5, four Property objects, and the
 * factory and id getter that DestinationCursor relies on. Each getter returns one of the static
 * constants, so getDbName, getEntityName and __DB_NAME all give "Destination" and must change
 * together.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Destination_ implements EntityInfo<Destination> {
    public static final String __DB_NAME = "Destination";
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "Destination";
    public static final Class<Destination> __ENTITY_CLASS = Destination.class;
    public static final CursorFactory<Destination> __CURSOR_FACTORY = new DestinationCursor.Factory();
    static final DestinationIdGetter __ID_GETTER = new DestinationIdGetter();
    /**
     * __INSTANCE must stay above the Property fields because they take it as an argument, and
     * static fields are set in the order written.
     */
    public static final Destination_ __INSTANCE = new Destination_();
    /**
     * uId is the id property, marked by the true flag, with position 0 and property id 1. The
     * string id after it is an ordinary property at position 1 with id 2.
     */
    public static final Property<Destination> uId = new Property(__INSTANCE, 0, 1, Long.TYPE, "uId", true, "uId");
    public static final Property<Destination> id = new Property<>(__INSTANCE, 1, 2, String.class, "id");
    public static final Property<Destination> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");
    public static final Property<Destination> geocords = new Property<>(__INSTANCE, 3, 4, String.class, "geocords");
    public static final Property<Destination>[] __ALL_PROPERTIES = new Property[]{uId, id, name, geocords};
    public static final Property<Destination> __ID_PROPERTY = uId;

    static final class DestinationIdGetter implements IdGetter<Destination> {
        DestinationIdGetter() {
        }

        public long getId(Destination object) {
            return object.uId;
        }
    }

    public Property<Destination>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public CursorFactory<Destination> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public String getDbName() {
        return "Destination";
    }

    public Class<Destination> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public int getEntityId() {
        return 5;
    }

    public String getEntityName() {
        return "Destination";
    }

    public IdGetter<Destination> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<Destination> getIdProperty() {
        return __ID_PROPERTY;
    }
}
