/*
 * Writes Date objects into ObjectBox. put reads key, value and snapshot directly from the
 * package-private fields, passes them to the native collect call, and stores the returned id back
 * in id.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DateCursor extends Cursor<Date> {
    private static final Date_.DateIdGetter ID_GETTER = Date_.__ID_GETTER;
    private static final int __ID_key = Date_.key.id;
    private static final int __ID_value = Date_.value.id;
    private static final int __ID_snapshot = Date_.snapshot.id;

    static final class Factory implements CursorFactory<Date> {
        public Cursor<Date> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DateCursor(tx, cursor, boxStore);
        }
    }

    public final long getId(Date entity) {
        return ID_GETTER.getId(entity);
    }

    public DateCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Date_.__INSTANCE, boxStore);
    }

    public final long put(Date entity) {
        int __id1;
        String key = entity.key;
        // A null string is sent with property id 0, which leaves that slot empty; a non-null key
        // goes with its id from Date_, which is 3.
        if (key != null) {
            __id1 = __ID_key;
        } else {
            __id1 = 0;
        }
        int __id2;
        String value = entity.value;
        if (value != null) {
            __id2 = __ID_value;
        } else {
            __id2 = 0;
        }
        int __id3;
        String snapshot = entity.snapshot;
        if (snapshot != null) {
            __id3 = __ID_snapshot;
        } else {
            __id3 = 0;
        }
        // All three string slots are filled here, and the fourth string pair and every numeric
        // pair are passed as 0, since Date has no other persisted fields.
        entity.id = Cursor.collect313311(this.cursor, entity.id, 3, __id1, key, __id2, value, __id3, snapshot, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        return entity.id;
    }
}
