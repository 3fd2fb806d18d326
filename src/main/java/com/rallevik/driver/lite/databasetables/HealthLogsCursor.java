/*
 * Writes HealthLogs objects into the store. put gathers the three strings, the timestamp and the
 * two int codes, each with its property id from HealthLogs_, and sends them in one collect313311
 * call. It then stores the returned id in dbId. Factory is the CursorFactory that HealthLogs_
 * hands out.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class HealthLogsCursor extends Cursor<HealthLogs> {
    private static final HealthLogs_.HealthLogsIdGetter ID_GETTER = HealthLogs_.__ID_GETTER;

    private static final int __ID_appType = HealthLogs_.appType.id;

    private static final int __ID_logType = HealthLogs_.logType.id;
    private static final int __ID_recordedTime = HealthLogs_.recordedTime.id;

    private static final int __ID_event = HealthLogs_.event.id;

    private static final int __ID_extraInfo = HealthLogs_.extraInfo.id;

    private static final int __ID_buid = HealthLogs_.buid.id;

    public HealthLogsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HealthLogs_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(HealthLogs entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(HealthLogs entity) {
        String event = entity.getEvent();
        // A null string goes in with id 0 in place of its property id, so that slot carries no
        // value. The long and int fields are always sent with their ids, so a default 0 is stored
        // as 0.
        int __id0 = event != null ? __ID_event : 0;
        String extraInfo = entity.getExtraInfo();
        int __id1 = extraInfo != null ? __ID_extraInfo : 0;
        String buid = entity.getBuid();
        int __id2 = buid != null ? __ID_buid : 0;

        long __assignedId = collect313311(cursor, entity.dbId, 3, __id0, event, __id1, extraInfo, __id2, buid, 0, null, __ID_recordedTime, entity.getRecordedTime(),
                __ID_appType, entity.getAppType(), __ID_logType, entity.getLogType(), 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0.0);

        // Writing the id back makes the object refer to its stored record, so a later put updates
        // it.
        entity.dbId = __assignedId;
        return __assignedId;
    }

    static final class Factory implements CursorFactory<HealthLogs> {
        @Override
        public Cursor<HealthLogs> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HealthLogsCursor(tx, cursor, boxStore);
        }
    }
}
