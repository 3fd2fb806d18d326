/*
 * Grid data store that supplies BaseGridDataStore with the stop-sign table name and blob prefix,
 * and builds StopSignGrid points over a given time range.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gallevo.sdk.data.BaseGrid;
import com.gallevo.sdk.data.StopSignGrid;

public class StopSignStore extends BaseGridDataStore {

  private static final String BLOB_PREFIX = "gallevo_stop_sign_";
  private static final String TABLE_NAME = "stop_sign";
  /**
   * Set once in the constructor and stamped on every grid that createPoint builds.
   */
  private final String driverId;

  public StopSignStore(final Context context, final SQLiteDatabase db, final String driverId) {
    super(context, db);
    this.driverId = driverId;
  }

  @Override protected String getBlobPrefix() {
    return BLOB_PREFIX;
  }

  @Override protected String getTableName() {
    return TABLE_NAME;
  }

  @Override public BaseGrid createPoint(final long gridStartTimestamp,
      final long gridEndTimestamp) {
    // Every grid built here starts with 0 and null for its two middle arguments.
    return new StopSignGrid(gridStartTimestamp, gridEndTimestamp, 0, null, driverId);
  }
}
