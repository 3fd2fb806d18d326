/*
 * Describes RosteredPassenger to ObjectBox: its entity name, entity ID 6, class, cursor factory,
 * ID getter, and one Property per stored field. Here a property's index and its ID differ. The
 * index is its position in __ALL_PROPERTIES. The ID is what RosteredPassengerCursor writes with
 * each value. id sits at index 8 but has property ID 1 and is flagged as the ID property. empType
 * is declared as an int column that is converted to the EmployeeType enum. The EntityInfo getters
 * return these static values.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Knows all persistent properties of RosteredPassenger (= all properties with a "public static final" field).
 * Useful to build queries and for other, generic Cursor operations.
 */
public final class RosteredPassenger_ implements EntityInfo<RosteredPassenger> {

    /**
     * Must stay above the Property fields, which take it as their owner; static initialisers run
     * in declaration order.
     */
    public final static RosteredPassenger_ __INSTANCE = new RosteredPassenger_();

    /** The entity name. */
    public final static String __ENTITY_NAME = "RosteredPassenger";

    public final static String __DB_NAME = "RosteredPassenger";

    public final static int __ENTITY_ID = 6;

    /** The entity class. */
    public final static Class<RosteredPassenger> __ENTITY_CLASS = RosteredPassenger.class;

    /** The cursor factory. */
    public final static CursorFactory<RosteredPassenger> __CURSOR_FACTORY = new RosteredPassengerCursor.Factory();

    /** Static helper to read the entity id. */
    final static RosteredPassengerIdGetter __ID_GETTER = new RosteredPassengerIdGetter();

    /**
     * The second argument is the index and the third is the property ID; stwId, for example, sits
     * at index 0 but is written with ID 2.
     */
    public final static Property<RosteredPassenger> stwId = new Property<>(__INSTANCE, 0,  2, int.class, "stwId");
    public final static Property<RosteredPassenger> eidHash = new Property<>(__INSTANCE, 1, 4, String.class,"eidHash");
    public final static Property<RosteredPassenger> name = new Property<>(__INSTANCE, 2,  5, String.class,"name");
    public final static Property<RosteredPassenger> delta = new Property<>(__INSTANCE, 3,  6, int.class,"delta");
    public final static Property<RosteredPassenger> nfctagid = new Property<>(__INSTANCE, 4, 7, String.class,"nfctagid");
    public final static Property<RosteredPassenger> dirtyBit= new Property<>(__INSTANCE, 5,  8, int.class,"dirtyBit");
    public final static Property<RosteredPassenger> empAliasHash = new Property<>(__INSTANCE, 6, 10, String.class,"empAliasHash");
    public final static Property<RosteredPassenger> employeePinHash = new Property<>(__INSTANCE, 7, 11, String.class,"employeePinHash");
/**
 * The ID property: index 8, property ID 1, and the true flag marks it as the entity's ID.
 */
public final static Property<RosteredPassenger> id = new Property<>(__INSTANCE, 8, 1,  long.class, "id",true,"id");
    /**
     * Stored as an int with property ID 3; the converter class and enum class let reads and
     * queries map the number to EmployeeType.
     */
    public final static Property<RosteredPassenger> empType = new Property<>(__INSTANCE, 9, 3, int.class, "empType",   false ,  "empType" ,  RosteredPassenger.EmployeeTypeConverter. class  ,   RosteredPassenger.EmployeeType.class    );

    public final static Property<RosteredPassenger> officeId = new Property<>(__INSTANCE, 10,  9, String.class,"officeId");


    /**
     * Returning this array declared further down is fine, because the static field is set when the
     * class loads, before any instance method runs.
     */
    @Override
    public Property<RosteredPassenger>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Kept in index order 0 to 10; each entry's position equals its Property's second constructor
     * argument.
     */
    public final static Property<RosteredPassenger>[] __ALL_PROPERTIES = new Property[] {
    stwId, eidHash, name,
    delta,nfctagid,dirtyBit, empAliasHash ,employeePinHash,id , empType,officeId
    };

    public final static Property<RosteredPassenger> __ID_PROPERTY = id;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<RosteredPassenger> getEntityClass() {
        return __ENTITY_CLASS  ;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public IdGetter<RosteredPassenger> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RosteredPassenger> getCursorFactory() {
        return __CURSOR_FACTORY;
    }


    public Property<RosteredPassenger> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Reads RosteredPassenger.id, the field that the cursor overwrites with the stored ID after
     * each put.
     */
    static final class RosteredPassengerIdGetter implements IdGetter<RosteredPassenger> {
        @Override
        public long getId(RosteredPassenger object) {
            return object.id;
        }
    }


}
