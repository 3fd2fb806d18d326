/*
 * Persists debug entries in one SQLite table and keeps the table bounded. Each entry holds a type,
 * a JSON key, a JSON value and its save time. save writes a row unless its UTF-8 value is too
 * large, and purgeOversizedEntries drops rows with oversized values. Both then call trimToLimit,
 * which deletes the oldest rows once the tracked count reaches 400. The row count is kept in
 * memory in entryCount: purgeOversizedEntries seeds it from the table, and save and
 * deleteOlderThan adjust it. Until purgeOversizedEntries runs, the count starts at zero and
 * reflects only this instance's saves.
 */
package com.gallevo.sdk.detection;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;

import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.Logger;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugDataStore {

    private static final String createTableSql = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT, %s INTEGER, %s TEXT, %s TEXT)",
            "debugData", "type", "timestamp", "key", "value");
    private static final String selectAllSql = String.format(Locale.US,
            "SELECT %s, %s, %s, %s FROM %s ORDER BY %s ASC", "type", "key", "value", "timestamp",
            "debugData", "timestamp");
    /**
     * Lists, oldest first, the rows whose value is longer than 900000 so that
     * purgeOversizedEntries can log them before deleting them. This limit matches MAX_BLOB_LENGTH.
     */
    private static final String selectBigValueSql = String.format(Locale.US,
            "SELECT %s, %s, length(%s) AS %s FROM %s WHERE length(%s) > %d ORDER BY %s ASC",
            "type", "timestamp", "value", "value_length", "debugData", "value", 900000,
            "timestamp");

    int entryCount;

    // Values of this many bytes or more are not kept in the debug data store.
    private static final int MAX_BLOB_LENGTH = 900000;
    private static final int DEBUG_DATA_STORE_MAX_ALLOWED_ROWS = 400;
    private static final int DEBUG_DATA_STORE_MAX_ROWS_AFTER_TRIM = 200;

    private final SQLiteDatabase database;

    DebugDataStore(SQLiteDatabase database) {
        this.database = database;
    }

    void createTable() {
        database.execSQL(createTableSql);
    }

    /**
     * Reads the total row count first so that entryCount is right before the delete count is
     * subtracted. For example, 450 rows with 3 oversized leaves entryCount at 447, which still
     * reaches 400 and triggers a trim.
     */
    void purgeOversizedEntries() {
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM debugData", null);

        int rowCount = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            rowCount = cursor.getInt(0);
            cursor.close();
        }

        entryCount = rowCount;

        final int originalCount = entryCount;

        try (Cursor tooBigCursor = database.rawQuery(selectBigValueSql, null)) {
            boolean hasEntry = tooBigCursor.moveToFirst();
            Logger.log("DebugDataStore", "logAndDeleteBigValueEntries",
                    String.format(Locale.US, "%d entries with big value JSON found, deleting them.",
                            tooBigCursor.getCount()));
            // This loop only logs; the single delete below removes the rows.
            while (hasEntry) {
                Logger.log("DebugDataStore", "logAndDeleteBigValueEntries", "%s=%s, %s=%d, %s=%d",
                        "type",
                        tooBigCursor.getString(tooBigCursor.getColumnIndex("type")),
                        "timestamp",
                        tooBigCursor.getLong(tooBigCursor.getColumnIndex("timestamp")),
                        "value_length",
                        tooBigCursor.getInt(tooBigCursor.getColumnIndex("value_length")));
                hasEntry = tooBigCursor.moveToNext();
            }
        }

        int deleted = database.delete("debugData",
                String.format(Locale.US, "length(%s) > %d", "value", MAX_BLOB_LENGTH), null);

        entryCount = originalCount - deleted;

        trimToLimit();
    }

    /**
     * Reads all rows oldest first and deletes every row timestamped at or before the 200th one.
     * With 400 rows and distinct timestamps, the 200 oldest are deleted and 200 remain. Rows
     * sharing that timestamp are deleted too. Rows that failed JSON parsing are not in the list,
     * so index 199 counts parsed rows only.
     */
    private void trimToLimit() {
        if (entryCount < DEBUG_DATA_STORE_MAX_ALLOWED_ROWS) {
            return;
        }
        List<DebugDataItem> items = getAllItems();
        // With fewer than 200 readable items, nothing is deleted even when entryCount is at the
        // limit.
        if (items.size() >= DEBUG_DATA_STORE_MAX_ROWS_AFTER_TRIM) {
            DebugDataItem oldest = items.get(DEBUG_DATA_STORE_MAX_ROWS_AFTER_TRIM - 1);
            deleteOlderThan(oldest.getTimestamp());
        }
    }

    /**
     * Returns the newest SdkDiagnostic row whose key JSON contains the GallevoSettings
     * diagnosticType, or null when none exists or it cannot be parsed.
     */
    public DebugDataItem getLatestDiagnosticItem() {
        String[] columns = new String[] {"type", "key", "value", "timestamp"};

        // The LIKE pattern matches the settings diagnosticType anywhere in the key's JSON text.
        // Because of timestamp desc and limit 1, only the newest match is read.
        String selection = "type=?" + " AND key LIKE ?";

        String diagnosticFilter = MessageBuilder.newStringBuilder("%\"diagnosticType\":")
                .append(String.valueOf(SettingsKind.GallevoSettings.value))
                .append("%")
                .toString();

        // Latest Gallevo Settings diagnostic item itself
        String selectionArgs[] = new String[] {"SdkDiagnostic", diagnosticFilter};

        String groupBy = null;
        String having = null;
        String orderBy = "timestamp desc";
        String limit = "1";

        try (Cursor cursor =
                database.query(false, "debugData", columns, selection, selectionArgs, groupBy,
                        having, orderBy, limit)) {
            List<DebugDataItem> result = readItems(cursor);
            if (result.isEmpty()) {
                return null;
            } else {
                return result.get(0);
            }
        }
    }

    public List<DebugDataItem> getAllItems() {
        try (Cursor cursor = database.rawQuery(selectAllSql, null)) {
            return readItems(cursor);
        }
    }

    /**
     * The size check uses the UTF-8 byte length. Values at or above MAX_BLOB_LENGTH are logged and
     * dropped without being written.
     */
    public void save(DebugDataItem item) {
        byte[] bytes = item.getValue().getBytes(StandardCharsets.UTF_8);

        if (bytes.length >= MAX_BLOB_LENGTH) {
            Logger.log("DebugDataStore", "save",
                    String.format(Locale.US,
                            "Value JSON of Item type %s is too big, skipping save", item.getType()));
            return;
        }

        // The stored timestamp is the save time from Clock.now, not the item's own timestamp, so
        // ordering and trimming follow save order.
        long timestamp = Clock.now();
        ContentValues cv = new ContentValues();
        cv.put("type", item.getType());
        cv.put("timestamp", timestamp);
        cv.put("key", item.getKey());
        cv.put("value", item.getValue());

        database.insert("debugData", null, cv);
        // entryCount is incremented before the trim so that the trim counts the new row.
        entryCount++;

        trimToLimit();
    }

    /**
     * Columns are looked up by name, so any cursor with type, key, value and timestamp columns
     * works. A row whose key or value JSON cannot be parsed is logged, reported and skipped. A
     * SQLiteBlobTooBigException ends the loop and returns the items read so far. A null cursor
     * yields an empty list.
     */
    private List<DebugDataItem> readItems(Cursor cursor) {
        List<DebugDataItem> items = new ArrayList<>(0);
        if (cursor != null) {
            try {
                items = new ArrayList<>(cursor.getCount());
                boolean hasEntry = cursor.moveToFirst();
                while (hasEntry) {
                    String key = cursor.getString(cursor.getColumnIndex("key"));
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    long timestampVal = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    try {
                        DebugDataItem item = new DebugDataItem(type, new JSONObject(key),
                                new JSONObject(value), timestampVal);
                        items.add(item);
                    } catch (JSONException e) {
                        Logger.log("DebugDataStore", "getItemsFromCursor",
                                "Unable to parse entry from debug database: %s", e.getMessage());
                        ErrorReporter.report(e);
                    }
                    hasEntry = cursor.moveToNext();
                }
            } catch (SQLiteBlobTooBigException e) {
                Logger.logException("DebugDataStore", "getItemsFromCursor", e,
                        "Unable to read entry from debug data store");
            }
        }
        return items;
    }

    public void deleteOlderThan(long timestamp) {
        // The cutoff is inclusive, and entryCount drops by the number of rows actually deleted.
        int rows = database.delete("debugData", "timestamp <= " + timestamp, null);
        entryCount -= rows;
    }

    public static class DebugDataItem {
        private String type;
        private JSONObject key;
        private JSONObject value;
        private long timestamp;

        public JSONObject getKeyJson() {
            return key;
        }

        public String getKey() {
            return key.toString();
        }

        public JSONObject getValueJson() {
            return value;
        }

        public String getValue() {
            return value.toString();
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getType() {
            return type;
        }

        /**
         * Items built for saving carry -1 as their timestamp because save stamps rows itself.
         * readItems uses the private constructor to pass in the stored time.
         */
        public DebugDataItem(String type, JSONObject key, JSONObject value) {
            this(type, key, value, -1L /* unused timestamp value*/);
        }

        private DebugDataItem(String type, JSONObject key, JSONObject value, long timestamp) {
            this.type = type;
            this.key = key;
            this.value = value;
            this.timestamp = timestamp;
        }
    }
}
