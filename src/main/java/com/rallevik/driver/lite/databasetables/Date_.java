/*
 * Gives ObjectBox the description of the Date entity: its names, entity id 4, its four Property
 * objects, and the factory and id getter used by DateCursor. The getters return the static
 * constants, so changing a constant means changing its matching getter too.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Date_ implements EntityInfo<Date> {
    public static final String __DB_NAME = "Date";
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "Date";
    public static final Class<Date> __ENTITY_CLASS = Date.class;
    public static final CursorFactory<Date> __CURSOR_FACTORY = new DateCursor.Factory();
    static final DateIdGetter __ID_GETTER = new DateIdGetter();
    public static final Date_ __INSTANCE = new Date_();
    /**
     * Property ids here are not in field order: id is 5, key 3, value 2 and snapshot 4, while the
     * positions in __ALL_PROPERTIES run from 0 to 3. DateCursor uses the ids, not the positions.
     */
    public static final Property<Date> id = new Property(__INSTANCE, 0, 5, Long.TYPE, "id", true, "id");
    public static final Property<Date> key = new Property<>(__INSTANCE, 1, 3, String.class, "key");
    public static final Property<Date> value = new Property<>(__INSTANCE, 2, 2, String.class, "value");
    public static final Property<Date> snapshot = new Property<>(__INSTANCE, 3, 4, String.class, "snapshot");
    public static final Property<Date>[] __ALL_PROPERTIES = new Property[]{id, key, value, snapshot};
    public static final Property<Date> __ID_PROPERTY = id;

    static final class DateIdGetter implements IdGetter<Date> {
        DateIdGetter() {
        }

        /**
         * A Date built by either constructor holds 0 here until a put assigns an id.
         */
        public long getId(Date object) {
            return object.id;
        }
    }

    public Property<Date>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public CursorFactory<Date> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public String getDbName() {
        return "Date";
    }

    public Class<Date> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public int getEntityId() {
        return 4;
    }

    public String getEntityName() {
        return "Date";
    }

    public IdGetter<Date> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<Date> getIdProperty() {
        return __ID_PROPERTY;
    }
}
