/*
 * Writes CurrentTripsheet objects into the ObjectBox store. The Factory creates a cursor for a
 * transaction, and put hands the two string fields to the native collect call, then copies the
 * returned id into the entity's dbId.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class CurrentTripsheetCursor extends Cursor<CurrentTripsheet> {
    static final class Factory implements CursorFactory<CurrentTripsheet> {
        public Cursor<CurrentTripsheet> createCursor(Transaction transaction, long cursor, BoxStore boxStore) {
            return new CurrentTripsheetCursor(transaction, cursor, boxStore);
        }
    }

    private static final CurrentTripsheet_.CurrentTripsheetIdGetter ID_GETTER = CurrentTripsheet_.__ID_GETTER;
    private static final int __ID_tripGuid = CurrentTripsheet_.tripGuid.id;
    private static final int __ID_tripsheet = CurrentTripsheet_.tripsheet.id;

    public final long getId(CurrentTripsheet entity) {
        return ID_GETTER.getId(entity);
    }

    public CurrentTripsheetCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CurrentTripsheet_.__INSTANCE, boxStore);
    }

    public final long put(CurrentTripsheet entity) {
        int __id1;
        String tripGuid = entity.getTripGuid();
        // A property id of 0 marks the slot as unused, so a null tripGuid is not written; a
        // non-null value goes with its id from CurrentTripsheet_, which is 2.
        if (tripGuid != null) {
            __id1 = __ID_tripGuid;
        } else {
            __id1 = 0;
        }
        int __id2;
        String tripsheet = entity.getTripsheet();
        if (tripsheet != null) {
            __id2 = __ID_tripsheet;
        } else {
            __id2 = 0;
        }
        // A dbId of 0 makes the store assign a new id, while a nonzero dbId overwrites the object
        // with that id; in both cases the resulting id is written back to the entity.
        entity.dbId = Cursor.collect313311(this.cursor, entity.dbId, 3, __id1, tripGuid, __id2, tripsheet, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        return entity.dbId;
    }
}
