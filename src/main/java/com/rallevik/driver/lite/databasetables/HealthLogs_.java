/*
 * Metadata for the HealthLogs entity: its names, entity id 11, seven properties listed in
 * __ALL_PROPERTIES, and the factory and id getter used by HealthLogsCursor. MyObjectBox registers
 * __INSTANCE. The property ids here must line up with those set in buildEntityHealthLogs, which
 * run from dbId at 1 to buid at 7.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class HealthLogs_ implements EntityInfo<HealthLogs> {

    public static final String __ENTITY_NAME = "HealthLogs";

    public static final String __DB_NAME = "HealthLogs";

    /**
     * Same entity id that buildEntityHealthLogs assigns in MyObjectBox.
     */
    public static final int __ENTITY_ID = 11;

    public static final Class<HealthLogs> __ENTITY_CLASS = HealthLogs.class;

    public static final CursorFactory<HealthLogs> __CURSOR_FACTORY = new HealthLogsCursor.Factory();

    static final HealthLogsIdGetter __ID_GETTER = new HealthLogsIdGetter();

    /**
     * Must stay above the Property fields. Static fields initialize in order, so moving it below
     * them would pass null to every Property constructor.
     */
    public final static HealthLogs_ __INSTANCE = new HealthLogs_();

    public final static Property<HealthLogs> dbId = new Property<>(__INSTANCE, 0, 1, long.class, "dbId", true, "dbId");

    /**
     * Ordinal and property id run in step, with ordinal n paired with id n+1. For example, appType
     * is 1 and 2, and the ordinal is also its slot in __ALL_PROPERTIES.
     */
    public final static Property<HealthLogs> appType = new Property<>(__INSTANCE, 1, 2, int.class, "appType");

    public final static Property<HealthLogs> logType = new Property<>(__INSTANCE, 2, 3, int.class, "logType");

    public final static Property<HealthLogs> recordedTime = new Property<>(__INSTANCE, 3, 4, long.class, "recordedTime");

    public final static Property<HealthLogs> event = new Property<>(__INSTANCE, 4, 5, String.class, "event");

    public final static Property<HealthLogs> extraInfo = new Property<>(__INSTANCE, 5, 6, String.class, "extraInfo");

    public final static Property<HealthLogs> buid = new Property<>(__INSTANCE, 6, 7, String.class, "buid");

    public final static Property<HealthLogs>[] __ALL_PROPERTIES = new Property[]{
            dbId,
            appType,
            logType,
            recordedTime,
            event,
            extraInfo,
            buid
    };

    public final static Property<HealthLogs> __ID_PROPERTY = dbId;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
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
    public Property<HealthLogs>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<HealthLogs> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Class<HealthLogs> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<HealthLogs> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<HealthLogs> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Reads the package-private dbId directly, which is 0 for an object that has not yet been put.
     */
    static final class HealthLogsIdGetter implements IdGetter<HealthLogs> {
        @Override
        public long getId(HealthLogs entity) {
            return entity.dbId;
        }
    }
}
