/*
 * Writes OtaDownload objects into the ObjectBox store by turning each entity's fields into the
 * property-ID/value pairs that the Cursor base class collects. The property IDs are read once from
 * OtaDownload_ into static ints. put sends these IDs with the values in two collect calls: the
 * first opens the write with PUT_FLAG_FIRST and the second closes it with PUT_FLAG_COMPLETE and
 * returns the record ID, which is copied back into the entity. Factory builds a cursor for a given
 * transaction and native cursor handle, and OtaDownload_.__CURSOR_FACTORY hands it to the store.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for OtaDownload.
 */
public final class OtaDownloadCursor extends Cursor<OtaDownload> {

    /**
     * Shared ID reader from OtaDownload_; it returns the entity's dbId field.
     */
    private final static OtaDownload_.OtaDownloadIdGetter ID_GETTER =
            OtaDownload_.__ID_GETTER;

    /**
     * Property IDs, not indexes, are what put sends with each value; processId, for example, has
     * ID 2 in OtaDownload_.
     */
    private final static int __ID_processId = OtaDownload_.processId.id;
    private final static int __ID_transferObserverId = OtaDownload_.transferObserverId.id;
    private final static int __ID_fileName = OtaDownload_.fileName.id;
    private final static int __ID_bucketName = OtaDownload_.bucketName.id;
    private final static int __ID_filePath = OtaDownload_.filePath.id;
    private final static int __ID_retryCount = OtaDownload_.retryCount.id;
    private final static int __ID_buid = OtaDownload_.buid.id;
    private final static int __ID_commandL = OtaDownload_.commandL.id;

    public OtaDownloadCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OtaDownload_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(OtaDownload entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(OtaDownload entity) {
        String processId = entity.getProcessId();
        // A null string is paired with ID 0 instead of its property ID, so that slot carries no
        // value for this field.
        int __id1 = processId != null ? __ID_processId : 0;
        String transferObserverId = entity.getTransferObserverId();
        int __id2 = transferObserverId != null ? __ID_transferObserverId : 0;
        String fileName = entity.getFileName();
        int __id3 = fileName != null ? __ID_fileName : 0;
        java.lang.String bucketName = entity.getBucketName();
        int __id4 = bucketName != null ? __ID_bucketName : 0;

        // The first call fills four string slots and passes 0 as the record ID; the real ID goes
        // only with the completing call below.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, processId, __id2, transferObserverId, __id3, fileName, __id4, bucketName);


        String filePath = entity.getFilePath();
        int __id5 = filePath != null ? __ID_filePath : 0;
        String buid = entity.getBuid();
        int __id6 = buid != null ? __ID_buid : 0;
        String commandL = entity.getCommandL();
        int __id7 = commandL != null ? __ID_commandL : 0;

        // The three remaining strings fill the string slots and the byte-array slot is left empty;
        // retryCount takes the first numeric slot, and every other slot is 0.
        long __assignedId = collect313311(cursor, entity.dbId, PUT_FLAG_COMPLETE, __id5, filePath, __id6, buid, __id7, commandL, 0, null, __ID_retryCount, entity.getRetryCount(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // The assigned ID is written back so a later put of the same object updates this record
        // rather than inserting a new one.
        entity.dbId = __assignedId;




        return __assignedId;
    }


    static final class Factory implements CursorFactory<OtaDownload> {
        @Override
        public Cursor<OtaDownload> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new OtaDownloadCursor(tx, cursor, boxStore);
        }
    }
}
