/*
 * Writes Destination objects into ObjectBox. The Factory builds a cursor for a transaction; put
 * reads id, name and geocords through the getters, passes each with its property id to the native
 * collect call, and stores the returned key in uId.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DestinationCursor extends Cursor<Destination> {
    static final class Factory implements CursorFactory<Destination> {
        public Cursor<Destination> createCursor(Transaction transaction, long cursor, BoxStore boxStore) {
            return new DestinationCursor(transaction, cursor, boxStore);
        }
    }

    private static final Destination_.DestinationIdGetter ID_GETTER = Destination_.__ID_GETTER;
    private static final int __ID_id = Destination_.id.id;
    private static final int __ID_name = Destination_.name.id;
    private static final int __ID_geocords = Destination_.geocords.id;

    public final long getId(Destination entity) {
        return ID_GETTER.getId(entity);
    }

    public DestinationCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Destination_.__INSTANCE, boxStore);
    }

    public final long put(Destination entity) {
        int __id1;
        String id2 = entity.getId();
        // A null value is paired with property id 0 so its slot is skipped; a non-null id, name or
        // geocords goes with its id from Destination_, which is 2, 3 or 4.
        if (id2 != null) {
            __id1 = __ID_id;
        } else {
            __id1 = 0;
        }
        int __id2;
        String name = entity.getName();
        if (name != null) {
            __id2 = __ID_name;
        } else {
            __id2 = 0;
        }
        int __id3;
        String geocords = entity.getGeocords();
        if (geocords != null) {
            __id3 = __ID_geocords;
        } else {
            __id3 = 0;
        }
        // A uId of 0 asks the store for a new key, while a nonzero uId updates the stored object
        // that has that key.
        entity.uId = Cursor.collect313311(this.cursor, entity.uId, 3, __id1, id2, __id2, name, __id3, geocords, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        return entity.uId;
    }
}
