/*
 * Writes Duty objects into the store. put reads the two string fields, pairs each with its
 * property id from Duty_, passes them to the base Cursor's collect313311 call and stores the
 * returned id back in dbId. Factory is the CursorFactory that Duty_ hands out, so the store can
 * open one of these cursors for a transaction.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DutyCursor extends Cursor<Duty> {
    private static final Duty_.DutyIdGetter ID_GETTER = Duty_.__ID_GETTER;

    /**
     * Property ids are read from Duty_ once, when the class loads, so put never looks them up.
     */
    private static final int __ID_dutyUuid = Duty_.dutyUuid.id;

    private static final int __ID_dutyInformation = Duty_.dutyInformation.id;

    public DutyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Duty_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Duty entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Duty entity) {
        String dutyUuid = entity.getDutyUuid();
        // A null string is passed with id 0 in place of its property id, so that slot carries no
        // value.
        int __id4 = dutyUuid != null ? __ID_dutyUuid : 0;
        String dutyInformation = entity.getDutyInformation();
        int __id5 = dutyInformation != null ? __ID_dutyInformation : 0;

        long __assignedId = collect313311(cursor, entity.dbId, 3, __id4, dutyUuid, __id5, dutyInformation, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0, 0, 0f, 0, 0.0);
        // Writing the id back makes a later put of the same object update its record.
        entity.dbId = __assignedId;
        return __assignedId;
    }

    static final class Factory implements CursorFactory<Duty> {
        @Override
        public Cursor<Duty> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DutyCursor(tx, cursor, boxStore);
        }
    }
}
