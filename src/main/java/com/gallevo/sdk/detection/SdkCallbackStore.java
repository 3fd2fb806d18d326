/*
 * Keeps saved SDK callbacks in one SQLite table whose primary key is the pair of trip timestamp
 * and callback type name. createTable must run before the other methods find the table. Saves
 * replace any row with the same pair, loads return every row as EventRecord objects in ascending
 * timestamp order, and deletes remove a row by that pair. The load, save and delete methods do
 * nothing when the database is closed.
 */
package com.gallevo.sdk.detection;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallevo.sdk.data.EventRecord;
import com.gallevo.sdk.data.TripEventKind;
import com.gallevo.sdk.utilities.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Persists SDK callbacks in a SQLite table keyed by trip timestamp and callback type.
 */
public class SdkCallbackStore {

  private final String selectSql;
  private final String timestampColumn;
  private final String typeColumn;
  private final String dataColumn;
  private final String createTableSql;
  private final String tableName;
  private final SQLiteDatabase database;

  public SdkCallbackStore(SQLiteDatabase db) {
    database = db;

    tableName = "SdkCallback";
    timestampColumn = "tripTimestamp";
    typeColumn = "type";
    dataColumn = "data";
    // Builds CREATE TABLE SdkCallback (tripTimestamp INTEGER, type TEXT, data TEXT, PRIMARY KEY
    // (tripTimestamp, type)). The statement has no IF NOT EXISTS, so createTable is for a database
    // that lacks the table.
    createTableSql = MessageBuilder.newStringBuilder("CREATE TABLE ")
      .append(tableName)
      .append(" (")
      .append(timestampColumn)
      .append(" INTEGER, ")

      .append(typeColumn)
      .append(" TEXT, ")

      .append(dataColumn)
      .append(" TEXT, ")

      .append("PRIMARY KEY (")
      .append(timestampColumn)
      .append(", ")
      .append(typeColumn)
      .append("))")
    .toString();

    selectSql = MessageBuilder.newStringBuilder("SELECT * FROM ").append(tableName).append(" ORDER BY ")
      .append(timestampColumn).append(" ASC").toString();
  }

  public final void createTable() {
    database.execSQL(createTableSql);
  }

  public final List<EventRecord> loadCallbacks() {
    if (!database.isOpen()) {
      List<EventRecord> emptyList = Collections.emptyList();
      return emptyList;
    }

    // Stays the shared immutable empty list when there are no rows, so callers must not add to the
    // result.
    List<EventRecord> list = Collections.emptyList();
    Cursor cursor = database.rawQuery(selectSql, null);
    if (cursor.moveToFirst()) {
      list = new ArrayList<EventRecord>();
      do {
        long timestamp = cursor.getLong(cursor.getColumnIndex(timestampColumn));
        String typeName = cursor.getString(cursor.getColumnIndex(typeColumn));
        String data = cursor.getString(cursor.getColumnIndex(dataColumn));
        // Type names were stored with name(), so valueOf maps them back; a name that matches no
        // TripEventKind constant makes valueOf throw IllegalArgumentException.
        TripEventKind tripEventKind = TripEventKind.valueOf(typeName);
        list.add(new EventRecord(timestamp, data, tripEventKind));
      } while (cursor.moveToNext());
    }
    cursor.close();

    return list;
  }

  public void saveCallback(EventRecord record) {
    if (database.isOpen() && record != null) {
      ContentValues contentValues = new ContentValues();
      contentValues.put(timestampColumn, record.getTimestamp());
      contentValues.put(typeColumn, record.getType().name());
      contentValues.put(dataColumn, record.getData());
      logMessage("saveCallback", "Saving callback with tripTimestamp: " + record.getTimestamp() + ", type: " + record.getType().name());
      // CONFLICT_REPLACE overwrites the row with the same timestamp and type. A return of -1
      // signals a failed insert, which is only logged.
      if (database.insertWithOnConflict(this.tableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
        logMessage("saveCallback", "Failed saving callback");
      }
    }
  }

  private final void logMessage(String methodName, String message) {
    Logger.log("SdkCallbackDataStore", methodName, message, new Object[0]);
  }

  public void deleteCallback(long timestamp, TripEventKind type) {
    if (database.isOpen() && type != null) {
      logMessage("deleteCallback", "deleting callback with tripTimestamp: " + timestamp + ", type: " + type);
      // The values are bound as query arguments; a return of 0 means no row matched, which is
      // logged as a failure.
      if (this.database.delete(this.tableName, timestampColumn + "=? AND " + typeColumn + "=?", new String[]{String.valueOf(timestamp), type.name()}) == 0) {
        logMessage("deleteCallback", "Failed deleting callback");
      }
    }
  }
}
