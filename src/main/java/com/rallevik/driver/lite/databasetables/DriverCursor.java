/*
 * Writes Driver objects into ObjectBox. put reads the three strings and the active flag through
 * getters, hands them with their property ids to the native collect call, and stores the returned
 * key in id. The Factory gives ObjectBox a new cursor for each transaction.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DriverCursor extends Cursor<Driver> {
    static final class Factory implements CursorFactory<Driver> {
        public Cursor<Driver> createCursor(Transaction transaction, long cursor, BoxStore boxStore) {
            return new DriverCursor(transaction, cursor, boxStore);
        }
    }

    private static final Driver_.DriverIdGetter ID_GETTER = Driver_.__ID_GETTER;
    private static final int __ID_driverId = Driver_.driverId.id;
    private static final int __ID_driverName = Driver_.driverName.id;
    private static final int __ID_driverPhoneHash = Driver_.driverPhoneHash.id;
    private static final int __ID_active = Driver_.active.id;

    public final long getId(Driver entity) {
        return ID_GETTER.getId(entity);
    }

    public DriverCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Driver_.__INSTANCE, boxStore);
    }

    public final long put(Driver entity) {
        int __id1;
        String driverId = entity.getDriverId();
        // Null strings are paired with id 0 and left out; a non-null driverId, driverName or
        // driverPhoneHash uses id 2, 3 or 4.
        if (driverId != null) {
            __id1 = __ID_driverId;
        } else {
            __id1 = 0;
        }
        int __id2;
        String driverName = entity.getDriverName();
        if (driverName != null) {
            __id2 = __ID_driverName;
        } else {
            __id2 = 0;
        }
        int __id3;
        String driverPhoneHash = entity.getDriverPhoneHash();
        if (driverPhoneHash != null) {
            __id3 = __ID_driverPhoneHash;
        } else {
            __id3 = 0;
        }
        // The boolean has no null case, so its id (5) is always passed; isActive true becomes 1
        // and false becomes 0 in the first numeric slot.
        int __id4 = __ID_active;
        entity.id = Cursor.collect313311(this.cursor, entity.id, 3, __id1, driverId, __id2, driverName, __id3, driverPhoneHash, 0, null, __id4, entity.isActive() ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        return entity.id;
    }
}
