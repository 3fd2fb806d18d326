package com.gallevo.sdk.detection;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gallevo.sdk.data.ClientSnapshot;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.Driver;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PartialTrip;
import com.gallevo.sdk.data.SpeedLimitDataPoint;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripInsight;
import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.utilities.Clock;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The SDK's persistence layer: one SQLite database per driver id. Every data point is kept as a
 * row of its class name, its timestamp and its fields as JSON; a point replaces a stored point of
 * the same class and timestamp. Time ranges are inclusive at both ends, and a limit of -1 means no
 * limit. In batch mode writes wait in memory until flush.
 */
public class DataStore {

  public enum SortOrder {
    ASC,
    DESC
  }

  /**
   * Upload watermarks read from the client snapshot.
   */
  public static class Watermarks {
    public final long tripWatermark;

    Watermarks(long tripWatermark) {
      this.tripWatermark = tripWatermark;
    }
  }

  private static final String DB_PREFIX = "gallevo_sdk_";
  private static final String DB_SUFFIX = ".db";
  private static final String TABLE = "data_points";

  /**
   * One store per driver id. This map and current are guarded by the DataStore.class lock.
   */
  private static final Map<String, DataStore> openStores = new HashMap<>();
  private static DataStore current;
  /**
   * Kept from the latest getInstance so deleteAll can list databases even after every store is
   * closed.
   */
  private static Context appContext;

  private final Gson gson = new Gson();
  private final String databaseName;
  private final SQLiteOpenHelper helper;
  private final SQLiteDatabase db;
  /**
   * Points not yet written. They are guarded by this store's lock and cleared only after a
   * successful transaction.
   */
  private final List<DataPoint> pending = new ArrayList<>();
  private SdkCallbackStore callbackStore;
  private DebugDataStore debugDataStore;
  private GridCache gridCache;
  private StopSignStore stopSignStore;
  private final String driverId;
  private final Context context;
  private boolean batchMode;
  private boolean dirty;
  private boolean pendingUpload;
  private boolean tripInProgress;
  private boolean activityUpdated;

  private DataStore(Context context, String driverId) {
    this.context = context.getApplicationContext();
    this.driverId = driverId;
    this.databaseName = databaseNameFor(driverId);
    this.helper = new SQLiteOpenHelper(this.context, databaseName, null, 1) {
      @Override
      public void onCreate(SQLiteDatabase database) {
        // The key is the simple class name plus timestamp, so a second point of the same class and
        // time replaces the first. Classes are told apart only by simple name.
        database.execSQL("CREATE TABLE " + TABLE + " (type TEXT NOT NULL, timestamp INTEGER NOT NULL,"
            + " payload TEXT NOT NULL, PRIMARY KEY (type, timestamp))");
        // Callback and debug tables live in the same file and are made only when the file is first
        // created.
        new SdkCallbackStore(database).createTable();
        new DebugDataStore(database).createTable();
      }

      @Override
      public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      }
    };
    // Opens or creates the file now, so the first getInstance for a driver does disk work.
    this.db = helper.getWritableDatabase();
  }

  /**
   * Unlike getInstance, this also makes the store the one getInstance() returns.
   */
  public static synchronized DataStore open(Context context, String driverId) {
    current = getInstance(context, driverId);
    return current;
  }

  /**
   * The store opened last through open, or null.
   */
  public static synchronized DataStore getInstance() {
    return current;
  }

  /**
   * The open store of that driver, opened now if needed.
   */
  public static synchronized DataStore getInstance(Context context, String driverId) {
    // Replaced on every call, so deleteAll uses the last caller's application context.
    appContext = context.getApplicationContext();
    DataStore store = openStores.get(driverId);
    if (store == null) {
      store = new DataStore(context, driverId);
      openStores.put(driverId, store);
    }
    return store;
  }

  /**
   * The open store of that driver, or null if none is open.
   */
  public static synchronized DataStore forDriverId(String driverId) {
    return openStores.get(driverId);
  }

  public static String databaseNameFor(String driverId) {
    return DB_PREFIX + driverId + DB_SUFFIX;
  }

  /**
   * The driver id of an SDK database file name, or "" for any other file.
   */
  public static String databaseToSessionId(String databaseName) {
    if (databaseName.startsWith(DB_PREFIX) && databaseName.endsWith(DB_SUFFIX)) {
      return databaseName.substring(DB_PREFIX.length(), databaseName.length() - DB_SUFFIX.length());
    }
    return "";
  }

  public static File getDriverDir(Context context, String driverId) {
    // Returns the path of the driver's database file.
    return context.getDatabasePath(databaseNameFor(driverId));
  }

  /**
   * Closes every open store and deletes every SDK database.
   */
  public static synchronized void deleteAll() {
    // Iterates a copy because close removes the store from openStores. The class lock is
    // reentrant, so close can take it again.
    for (DataStore store : new ArrayList<>(openStores.values())) {
      store.close();
    }
    // If no store was ever opened in this process, nothing is deleted.
    if (appContext != null) {
      for (String name : appContext.databaseList()) {
        if (!"".equals(databaseToSessionId(name))) {
          appContext.deleteDatabase(name);
        }
      }
    }
  }

  public void close() {
    synchronized (DataStore.class) {
      // Writes kept-back points before the store is dropped. The class lock is taken first, then
      // this store's lock.
      flush(true);
      openStores.remove(driverId);
      if (current == this) {
        current = null;
      }
    }
    // Once closed, flush skips the database and any new points stay in memory.
    helper.close();
  }

  public String getDatabaseName() {
    return databaseName;
  }

  /**
   * Lazy and synchronized, so each store hands out one instance.
   */
  public synchronized SdkCallbackStore getCallbackStore() {
    if (callbackStore == null) {
      callbackStore = new SdkCallbackStore(db);
    }
    return callbackStore;
  }

  public synchronized DebugDataStore getDebugDataStore() {
    if (debugDataStore == null) {
      debugDataStore = new DebugDataStore(db);
    }
    return debugDataStore;
  }

  public DebugDataStore getDatabase() {
    return getDebugDataStore();
  }

  /**
   * Cache of the transit grids.
   */
  public synchronized GridCache getGridKey() {
    if (gridCache == null) {
      gridCache = new GridCache(context, db);
    }
    return gridCache;
  }

  public synchronized StopSignStore getStopSignStore() {
    if (stopSignStore == null) {
      stopSignStore = new StopSignStore(context, db, driverId);
    }
    return stopSignStore;
  }

  // ---- writing

  private synchronized void store(DataPoint point) {
    // Outside batch mode every point is written at once, in its own transaction.
    pending.add(point);
    if (!batchMode) {
      flush(true);
    }
  }

  /**
   * Writes the points kept back in batch mode, in one transaction.
   */
  public synchronized void flush(boolean force) {
    // If serializing or inserting throws, the transaction rolls back and every pending point stays
    // for the next flush.
    if (pending.isEmpty() || !db.isOpen()) {
      return;
    }
    db.beginTransaction();
    try {
      for (DataPoint point : pending) {
        ContentValues values = new ContentValues();
        // A subclass is stored under its own name, so HighFreqGps points are not returned by
        // getGps.
        values.put("type", point.getClass().getSimpleName());
        values.put("timestamp", point.timestamp);
        values.put("payload", gson.toJson(point));
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
      }
      db.setTransactionSuccessful();
      pending.clear();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Leaving batch mode writes everything kept back.
   */
  public synchronized void setBatchMode(boolean batchMode) {
    this.batchMode = batchMode;
    if (!batchMode) {
      flush(true);
    }
  }

  /**
   * False does nothing. Pending points wait for the next flush.
   */
  public void setFlush(boolean flush) {
    if (flush) {
      flush(true);
    }
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  public void setPendingUpload(boolean pendingUpload) {
    this.pendingUpload = pendingUpload;
  }

  public void setTripInProgress(boolean tripInProgress) {
    this.tripInProgress = tripInProgress;
  }

  public void setActivityUpdated(boolean activityUpdated) {
    this.activityUpdated = activityUpdated;
  }

  public void addActivity(DataPoint activity) {
    store(activity);
  }

  public void addDataPoint(GPS gps, boolean flushNow) {
    storeGps(gps, flushNow);
  }

  public void addHighFreqGps(HighFreqGps gps, boolean flushNow) {
    storeGps(gps, flushNow);
    // Receivers run on this thread before this returns. Queries flush first, so a receiver reading
    // the store sees the point even in batch mode.
    LocalBroadcaster.getInstance(context).send(new Intent("com.gallevo.sdk.HighFreqGps").putExtra("DATA_POINT_EXTRA_KEY", gps));
  }

  public void processGps(GPS gps, boolean flushNow) {
    storeGps(gps, flushNow);
    LocalBroadcaster.getInstance(context).send(new Intent("com.gallevo.sdk.GPS").putExtra("DATA_POINT_EXTRA_KEY", gps));
  }

  /**
   * flushNow writes the point even in batch mode.
   */
  public void storeGps(GPS gps, boolean flushNow) {
    store(gps);
    if (flushNow) {
      flush(true);
    }
  }

  public void addEvent(DataPoint event) {
    store(event);
  }

  public void storeEvent(Event event) {
    store(event);
  }

  /**
   * Stores the final form of an event; it replaces an earlier form with the same timestamp.
   */
  public void storeFinalEvent(Event event) {
    // Flushes even in batch mode, so the final form replaces the earlier row now.
    store(event);
    flush(true);
  }

  public void saveMotion(Motion motion) {
    store(motion);
    LocalBroadcaster.getInstance(context).send(new Intent("com.gallevo.sdk.Motion").putExtra("DATA_POINT_EXTRA_KEY", motion));
  }

  public void storeMotion(DataPoint motion) {
    store(motion);
  }

  public void storeAccelerometer(DataPoint accelerometer) {
    store(accelerometer);
  }

  public void storeAdditionalInfo(DataPoint info) {
    store(info);
  }

  public void storePartialTrip(PartialTrip partialTrip) {
    store(partialTrip);
    flush(true);
  }

  public void insert(DataPoint point) {
    store(point);
  }

  public void insertTripInsight(TripInsight insight) {
    store(insight);
  }

  public void save(DataPoint point) {
    store(point);
  }

  public void saveTrip(Trip trip) {
    store(trip);
    flush(true);
  }

  public void updateTrip(Trip trip) {
    saveTrip(trip);
  }

  /**
   * Stores the snapshot as the newest one, stamped now.
   */
  public void saveSnapshot(ClientSnapshot snapshot) {
    // Overwrites the caller's timestamp. Two saves at the same Clock.now() value keep only the
    // second.
    snapshot.timestamp = Clock.now();
    store(snapshot);
    flush(true);
  }

  // ---- reading

  /**
   * Points of the class in [start, end], in the given order, at most limit of them.
   */
  public synchronized <T extends DataPoint> ArrayList<T> query(Class<T> dataClass, long start,
      long end, int limit, SortOrder order) {
    // Writes kept-back points first, so reads see them even in batch mode.
    flush(true);
    ArrayList<T> result = new ArrayList<>();
    // SQLite treats LIMIT -1 as no limit, and LIMIT 0 returns no rows.
    try (Cursor cursor = db.query(TABLE, new String[] {"payload"},
        "type = ? AND timestamp >= ? AND timestamp <= ?",
        new String[] {dataClass.getSimpleName(), String.valueOf(start), String.valueOf(end)},
        null, null, "timestamp " + order.name(), String.valueOf(limit))) {
      while (cursor.moveToNext()) {
        result.add(gson.fromJson(cursor.getString(0), dataClass));
      }
    }
    return result;
  }

  public <T extends DataPoint> ArrayList<T> query(Class<T> dataClass, long start, long end,
      int limit) {
    return query(dataClass, start, end, limit, SortOrder.ASC);
  }

  public <T extends DataPoint> ArrayList<T> getDataPoints(Class<T> dataClass, long start, long end,
      int limit) {
    return query(dataClass, start, end, limit, SortOrder.ASC);
  }

  public <T extends DataPoint> ArrayList<T> getDataPoints(Class<T> dataClass, long start, long end,
      int limit, SortOrder order) {
    return query(dataClass, start, end, limit, order);
  }

  public <T extends DataPoint> ArrayList<T> queryList(Class<T> dataClass, long start, long end,
      int limit) {
    return query(dataClass, start, end, limit, SortOrder.ASC);
  }

  public <T extends DataPoint> ArrayList<T> queryOrdered(Class<T> dataClass, long start, long end,
      int limit, SortOrder order) {
    return query(dataClass, start, end, limit, order);
  }

  public <T extends DataPoint> ArrayList<T> queryRecords(Class<T> dataClass, long start, long end,
      int limit) {
    return query(dataClass, start, end, limit, SortOrder.ASC);
  }

  public <T extends DataPoint> ArrayList<T> queryRecords(Class<T> dataClass, long start, long end,
      int limit, SortOrder order) {
    return query(dataClass, start, end, limit, order);
  }

  /**
   * The point of the class stored at that timestamp, or null.
   */
  public <T extends DataPoint> T get(Class<T> dataClass, long timestamp) {
    // The key allows at most one point per class and timestamp.
    List<T> points = query(dataClass, timestamp, timestamp, 1, SortOrder.ASC);
    return points.isEmpty() ? null : points.get(0);
  }

  public <T extends DataPoint> T getById(Class<T> dataClass, long timestamp) {
    return get(dataClass, timestamp);
  }

  public ArrayList<Trip> getTrips(long start, long end, int limit) {
    return query(Trip.class, start, end, limit, SortOrder.ASC);
  }

  public ArrayList<Trip> getTripsInRange(long start, long end, int limit) {
    return getTrips(start, end, limit);
  }

  /**
   * The oldest trip that starts in [start, end], or null.
   */
  public Trip findTrip(long start, long end) {
    List<Trip> trips = getTrips(start, end, 1);
    return trips.isEmpty() ? null : trips.get(0);
  }

  public ArrayList<PartialTrip> getPartialTrips(long start, long end, int limit) {
    return query(PartialTrip.class, start, end, limit, SortOrder.ASC);
  }

  public ArrayList<Driver> getDrivers(long start, long end, int limit) {
    // Newest first, unlike the other typed getters.
    return query(Driver.class, start, end, limit, SortOrder.DESC);
  }

  public ArrayList<TripInsight> getTripInsights(long start, long end, int limit) {
    return query(TripInsight.class, start, end, limit, SortOrder.ASC);
  }

  public ArrayList<SpeedLimitDataPoint> getSpeedLimitDataPoints(long start, long end, int limit) {
    return query(SpeedLimitDataPoint.class, start, end, limit, SortOrder.ASC);
  }

  public ArrayList<TripTrail> getTripTrails(long start, long end, int limit) {
    return query(TripTrail.class, start, end, limit, SortOrder.ASC);
  }

  public ArrayList<Motion> getMotion(long start, long end, int limit) {
    return query(Motion.class, start, end, limit, SortOrder.ASC);
  }

  public ArrayList<GPS> getGps(long start, long end, int limit) {
    return query(GPS.class, start, end, limit, SortOrder.ASC);
  }

  /**
   * GPS points in the range whose horizontal accuracy is known and at most maxAccuracy metres.
   */
  public ArrayList<GPS> getGps(long start, long end, int limit, int maxAccuracy) {
    // Fetches all points and filters before applying the limit. With limit 10 you get the first 10
    // accurate points, not the accurate ones among the first 10.
    return withAccuracy(getGps(start, end, -1), limit, maxAccuracy);
  }

  public ArrayList<GPS> getGpsBetween(long start, long end, int limit, int maxAccuracy) {
    return getGps(start, end, limit, maxAccuracy);
  }

  public ArrayList<GPS> getGpsPoints(long start, long end, int limit) {
    return getGps(start, end, limit);
  }

  public ArrayList<GPS> getGpsPoints(long start, long end, int limit, int maxAccuracy) {
    return getGps(start, end, limit, maxAccuracy);
  }

  public ArrayList<HighFreqGps> getHighFreqGps(long start, long end, int limit, int maxAccuracy) {
    return withAccuracy(query(HighFreqGps.class, start, end, -1, SortOrder.ASC), limit,
        maxAccuracy);
  }

  private static <T extends GPS> ArrayList<T> withAccuracy(ArrayList<T> points, int limit,
      int maxAccuracy) {
    Iterator<T> iterator = points.iterator();
    while (iterator.hasNext()) {
      T gps = iterator.next();
      // A negative accuracy means unknown and is dropped. An accuracy equal to maxAccuracy is
      // kept.
      if (gps.horizontalAccuracy < 0 || gps.horizontalAccuracy > maxAccuracy) {
        iterator.remove();
      }
    }
    // A negative limit keeps all points; a limit of 0 returns none.
    if (limit >= 0 && points.size() > limit) {
      // Copied because subList is only a view of the full list.
      return new ArrayList<>(points.subList(0, limit));
    }
    return points;
  }

  /**
   * Events in the range; with prodOnly, only those from production detectors.
   */
  public ArrayList<Event> getEvents(long start, long end, int limit, boolean prodOnly) {
    // The filter runs before the limit, so the limit counts matching events only.
    ArrayList<Event> events = query(Event.class, start, end, -1, SortOrder.ASC);
    ArrayList<Event> result = new ArrayList<>();
    for (Event event : events) {
      if ((!prodOnly || event.prod) && (limit < 0 || result.size() < limit)) {
        result.add(event);
      }
    }
    return result;
  }

  public ArrayList<Event> getEventsOfType(long start, long end, DrivingEventType type, int limit) {
    ArrayList<Event> result = new ArrayList<>();
    for (Event event : query(Event.class, start, end, -1, SortOrder.ASC)) {
      if (event.eventType == type && (limit < 0 || result.size() < limit)) {
        result.add(event);
      }
    }
    return result;
  }

  /**
   * The newest client snapshot, or a new empty one if none was saved.
   */
  public ClientSnapshot getSnapshot() {
    List<ClientSnapshot> snapshots =
        query(ClientSnapshot.class, 0, Long.MAX_VALUE, 1, SortOrder.DESC);
    // The empty snapshot is not stored, so changes to it are lost unless saved.
    return snapshots.isEmpty() ? new ClientSnapshot() : snapshots.get(0);
  }

  public ClientSnapshot getClientSnapshot() {
    return getSnapshot();
  }

  public ClientSnapshot getUploadStore() {
    return getSnapshot();
  }

  public Watermarks getWatermarks() {
    return new Watermarks(getSnapshot().getUploadWatermark(DataType.Trip));
  }

  // ---- deleting

  /**
   * Deletes the oldest points of the class in [start, end], at most limit of them; returns the
   * number deleted.
   */
  public synchronized int deleteRange(Class<? extends DataPoint> dataClass, long start, long end,
      int limit) {
    // Flushes first so that batched points in the range are deleted too.
    flush(true);
    // A subquery is used because plain SQLite DELETE takes no ORDER BY or LIMIT. The oldest go
    // first, and -1 deletes the whole range.
    return db.delete(TABLE, "rowid IN (SELECT rowid FROM " + TABLE
            + " WHERE type = ? AND timestamp >= ? AND timestamp <= ? ORDER BY timestamp LIMIT ?)",
        new String[] {dataClass.getSimpleName(), String.valueOf(start), String.valueOf(end),
            String.valueOf(limit)});
  }

  public int delete(Class<? extends DataPoint> dataClass, long start, long end, int limit) {
    return deleteRange(dataClass, start, end, limit);
  }

  public int deletePartialTrips(Class<PartialTrip> dataClass, long start, long end, int limit) {
    return deleteRange(dataClass, start, end, limit);
  }
}
