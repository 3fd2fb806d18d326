/*
 * Describes the OtaDownload entity to ObjectBox: its name, entity ID 9, class, the cursor factory
 * that writes it, and one Property per stored field. Each Property gets this shared instance, an
 * index, a property ID, a Java type and the field name. OtaDownloadCursor reads the .id of these
 * Properties to tag the values it writes, and queries use the same fields. dbId is flagged as the
 * ID property, and the ID getter reads it straight from the entity. The EntityInfo getters only
 * return these static values.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Knows all persistent properties of OtaDownload (= all properties with a "public static final" field).
 * Useful to build queries and for other, generic Cursor operations.
 */
public final class OtaDownload_ implements EntityInfo<OtaDownload> {

    /**
     * This must be declared before the Property fields, because they pass it as their owner and
     * static initialisers run top to bottom; declared later, it would still be null when they read
     * it.
     */
    public final static OtaDownload_ __INSTANCE = new OtaDownload_();

    /**
     * The entity name.
     */
    public final static String __ENTITY_NAME = "OtaDownload";
    /**
     * Same text as __ENTITY_NAME; getDbName returns its own literal rather than this field, so
     * both must be edited together.
     */
    public final static String __DB_NAME = "OtaDownload";
    /**
     * Numeric entity ID that getEntityId reports for this type.
     */
    public final static int __ENTITY_ID = 9;

    /**
     * The entity class.
     */
    public final static Class<OtaDownload> __ENTITY_CLASS = OtaDownload.class;

    /**
     * The cursor factory.
     */
    public final static CursorFactory<OtaDownload> __CURSOR_FACTORY = new OtaDownloadCursor.Factory();

    /**
     * Static helper to read the entity id.
     */
    final static OtaDownloadIdGetter __ID_GETTER = new OtaDownloadIdGetter();

    /**
     * The second argument is the index in __ALL_PROPERTIES and the third is the property ID the
     * cursor sends; the trailing true marks dbId as the ID property. Here each ID is its index
     * plus one, e.g. processId is index 1 and ID 2.
     */
    public final static Property<OtaDownload> dbId = new Property<>(__INSTANCE, 0, 1, long.class, "dbId", true, "dbId");
    public final static Property<OtaDownload> processId = new Property<>(__INSTANCE, 1, 2, String.class, "processId");
    public final static Property<OtaDownload> transferObserverId = new Property<>(__INSTANCE, 2, 3, String.class, "transferObserverId");
    public final static Property<OtaDownload> fileName = new Property<>(__INSTANCE, 3, 4, String.class, "fileName");
    public final static Property<OtaDownload> bucketName = new Property<>(__INSTANCE, 4, 5, String.class, "bucketName");
    public final static Property<OtaDownload> filePath = new Property<>(__INSTANCE, 5, 6, String.class, "filePath");
    /**
     * Besides dbId, retryCount is the only non-string property; the cursor writes it in a numeric
     * slot.
     */
    public final static Property<OtaDownload> retryCount = new Property<>(__INSTANCE, 6, 7, int.class, "retryCount");

    public final static Property<OtaDownload> buid = new Property<>(__INSTANCE, 7, 8, String.class, "buid");
    public final static Property<OtaDownload> commandL = new Property<>(__INSTANCE, 8, 9, String.class, "commandL");

    /**
     * Listed in index order, from dbId at 0 to commandL at 8, matching each Property's second
     * constructor argument.
     */
    public final static Property<OtaDownload>[] __ALL_PROPERTIES = new Property[]{
            dbId,
            processId,
            transferObserverId,
            fileName,
            bucketName,
            filePath,
            retryCount,
            buid,
            commandL
    };

    public final static Property<OtaDownload> __ID_PROPERTY = dbId;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<OtaDownload> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        // Returns a literal equal to __DB_NAME instead of the field itself.
        return "OtaDownload";

    }

    @Override
    public Property<OtaDownload>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<OtaDownload> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<OtaDownload> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OtaDownload> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Returns the dbId field, which OtaDownloadCursor.put overwrites with the stored ID after each
     * write.
     */
    static final class OtaDownloadIdGetter implements IdGetter<OtaDownload> {
        @Override
        public long getId(OtaDownload object) {
            return object.dbId;
        }
    }
}
