/*
 * Describes the Duty entity to ObjectBox: its names, entity id 13, its three properties, and the
 * cursor factory and id getter that DutyCursor relies on. One shared instance, __INSTANCE, is what
 * MyObjectBox registers and what every Property here points back to.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Duty".
 */
public final class Duty_ implements EntityInfo<Duty> {

    public static final String __ENTITY_NAME = "Duty";

    public static final String __DB_NAME = "Duty";

    /**
     * Same entity id that buildEntityDuty in MyObjectBox assigns.
     */
    public static final int __ENTITY_ID = 13;

    public static final Class<Duty> __ENTITY_CLASS = Duty.class;

    public static final CursorFactory<Duty> __CURSOR_FACTORY = new DutyCursor.Factory();

    static final DutyIdGetter __ID_GETTER = new DutyIdGetter();

    /**
     * Must stay above the Property fields. Static fields initialize in order, so moving it below
     * them would pass null to each Property constructor.
     */
    public final static Duty_ __INSTANCE = new Duty_();

    /**
     * The first number matches the property's slot in __ALL_PROPERTIES and the second is the
     * property id that buildEntityDuty gives it, so dbId is 0 and 1 and dutyInformation is 2 and
     * 3.
     */
    public final static Property<Duty> dbId = new Property<>(__INSTANCE, 0, 1, long.class, "dbId", true, "dbId");

    public final static Property<Duty> dutyUuid = new Property<>(__INSTANCE, 1, 2, String.class, "dutyUuid");

    public final static Property<Duty> dutyInformation = new Property<>(__INSTANCE, 2, 3, String.class, "dutyInformation");

    public final static Property<Duty>[] __ALL_PROPERTIES = new Property[]{
            dbId,
            dutyUuid,
            dutyInformation
    };

    public final static Property<Duty> __ID_PROPERTY = dbId;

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
    public Property<Duty>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<Duty> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Class<Duty> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<Duty> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Duty> getIdGetter() {
        return __ID_GETTER;
    }

    static final class DutyIdGetter implements IdGetter<Duty> {
        @Override
        public long getId(Duty entity) {
            return entity.dbId;
        }
    }
}
