/*
 * Caches per-grid-cell data in an SQLite table plus one blob file per cell. Subclasses supply the
 * table name, the file prefix and the cell factory. Rows hold the cell coordinates as the primary
 * key, a fetch time and a last-visit time, while the blob bytes live on disk in a file named from
 * the prefix and the coordinates. savePoint prunes rows outside the fetch window and beyond the
 * most recently visited six, then writes the blob file and upserts the row. touchPoint and
 * maybeSaveWithDefaultBlob look rows up through findPoint and readPoint, and the table must exist,
 * via createTable or resetTable, before any of them run.
 */
package com.gallevo.sdk.detection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.data.BaseGrid;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public abstract class BaseGridDataStore {

    // This is the interval for which we are saving/retaining data.
    // In this case 60 days of data is retained.
    static final long RETENTION_MILLIS = TimeUnit.DAYS.toMillis(60);
    protected Context context;
    protected SQLiteDatabase database;

    BaseGridDataStore(Context context, SQLiteDatabase database) {
        this.context = context;
        this.database = database;
    }

    /**
     * Reads only the first row of the cursor and loads its blob from disk. Returns null for a null
     * or empty cursor, and also when the blob file cannot be read, so a row whose file is missing
     * is treated the same as no row at all.
     */
    private BaseGrid readPoint(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0 || !cursor.moveToNext()) {
            return null;
        }

        long latitudeCell = cursor.getLong(cursor.getColumnIndex("gridLat"));
        long longitudeCell = cursor.getLong(cursor.getColumnIndex("gridLong"));
        BaseGrid Grid = createPoint(latitudeCell, longitudeCell);

        Grid.lastFetchTime = cursor.getLong(cursor.getColumnIndex("fetchTimestamp"));

        String fileName = blobFileName(Grid, getBlobPrefix());
        try (FileInputStream fis = new FileInputStream(new File(getBlobDirectory(), fileName))) {
            Grid.gisData = SdkUtilities.readAllBytes(fis);
        } catch (IOException e) {
            Logger.log("BaseGridDataStore", "instantiatePoint",
                    MessageBuilder.appendExceptionMessage(e, MessageBuilder.newStringBuilder("Failed reading the blob file: ")));
            return null;
        }

        return Grid;
    }

    /**
     * Coordinates as strings, in the same order as the two placeholders in "gridLat = ? AND
     * gridLong = ?".
     */
    private static String[] primaryKeyArgs(BaseGrid Grid) {
        return new String[]{String.valueOf(Grid.latitudeCell), String.valueOf(Grid.longitudeCell)};
    }

    /**
     * Looks up the single row for the cell's primary key. Returns null if the row is absent or if
     * its blob cannot be read.
     */
    private BaseGrid findPoint(BaseGrid Grid) {
        String[] selectionArgs = primaryKeyArgs(Grid);
        try (Cursor cursor = database.query(
                getTableName(),
                null,
                "gridLat = ? AND gridLong = ?",
                selectionArgs,
                null,
                null,
                null
        )) {
            if (cursor == null) {
                return null;
            }
            return readPoint(cursor);
        }
    }

    /**
     * The composite primary key on (gridLat, gridLong) is what makes the CONFLICT_REPLACE insert
     * in savePoint overwrite an existing cell instead of adding a duplicate. There is no blob
     * column, because blob bytes are stored only in files.
     */
    void createTable() {
        database.execSQL(MessageBuilder.newStringBuilder("CREATE TABLE ")
                .append(getTableName())
                .append("(")
                .append("gridLat").append(" INTEGER, ")
                .append("gridLong").append(" INTEGER, ")
                .append("fetchTimestamp").append(" INTEGER, ")
                .append("lastVisitTimestamp").append(" INTEGER, ")
                .append("PRIMARY KEY (")
                .append("gridLat").append(", ")
                .append("gridLong").append("))")
                .toString());
    }

    protected File getBlobDirectory() {
        return SdkUtilities.getSdkDirectory(context);
    }

    /**
     * Drops and recreates the table, losing every row. Blob files on disk are not deleted here.
     */
    void resetTable() {
        SdkUtils.dropTableIfExists(database, getTableName());
        createTable();
    }

    /**
     * Saves a point with a default blob in case there's none in the database,
     * or refreshes the fetch time of the point if it is already there.
     *
     * @param point that will be saved with a default blob,
     *              if there is no point in the database with the same coordinates as the given point.
     */
    public void maybeSaveWithDefaultBlob(BaseGrid point) {
        BaseGrid storedPoint = findPoint(point);
        if (storedPoint == null) {
            // The placeholder is stamped 59 days old, one day inside the 60-day window. touchPoint
            // therefore returns it for about one more day, after which savePoint purges it.
            long timeCutOff = Clock.now() - TimeUnit.DAYS.toMillis(59);
            BaseGrid pointWithDummyBlob = createPoint(point.latitudeCell, point.longitudeCell);
            pointWithDummyBlob.lastFetchTime = timeCutOff;
            pointWithDummyBlob.gisData = point.getDefaultBlob();
            if (!savePoint(pointWithDummyBlob)) {
                Logger.log("BaseGridDataStore", "maybeSaveGridWithDefaultBlob", MessageBuilder.newStringBuilder("Error saving dummy blob for grid: ").append(point.toString()).toString());
            }
        } else {
            // An existing cell gets its fetch time reset to now and is saved again, which rewrites
            // both its blob file and its row. The save result is ignored here.
            storedPoint.lastFetchTime = Clock.now();
            savePoint(storedPoint);
        }
    }

    /**
     * Return the point if it exists and it is within the fetch time window, or null otherwise.
     *
     * @param point the passed in point. This can be used to indicate the required primary key to access
     *              the point in db.
     * @return the point if present, and is valid. Returns null otherwise.
     */
    public BaseGrid touchPoint(BaseGrid point) {
        BaseGrid savedPoint = findPoint(point);
        if (savedPoint != null) {
            long timeCutOff = Clock.now() - RETENTION_MILLIS;
            // Rows fetched more than 60 days ago are left in place and reported as null, because
            // only savePoint deletes them.
            if (savedPoint.lastFetchTime >= timeCutOff) {
                ContentValues values = new ContentValues();
                values.put("lastVisitTimestamp", savedPoint.lastUpdateTime);
                String[] selectionArgs = primaryKeyArgs(point);
                // Updates only the visit column of the matched row, keyed by the passed point's
                // coordinates.
                database.update(getTableName(), values, "gridLat = ? AND gridLong = ?", selectionArgs);
                return savedPoint;
            }
        }
        return null;
    }

    /**
     * Saves a cell to the database.
     *
     * @param grid The cell to save.
     * @return boolean indicating whether or not the cell was saved
     */
    public boolean savePoint(BaseGrid grid) {
        // Remove points outside the fetchTime window.
        String selection = "fetchTimestamp < ?";
        long timeCutOff = Clock.now() - RETENTION_MILLIS;
        final int expectedMaxGisCacheSize = 6;
        // Both purges run before the incoming blob and row are written.
        int deleteCount = deletePoints(selection, String.valueOf(timeCutOff));

        // Remove points above LRU limit
        String[] columns = new String[]{"lastVisitTimestamp"};
        final String sortBy = "lastVisitTimestamp DESC";
        String limit = String.valueOf(expectedMaxGisCacheSize);
        // Fetches the six most recently visited rows. If exactly six come back, the visit time of
        // the sixth becomes the cutoff and every older row is deleted. Example: visit times 70,
        // 60, 50, 40, 30, 20 and 10 give the six from 70 to 20 and a cutoff of 20, so only the row
        // at 10 is removed and any rows tied at 20 stay.
        try (Cursor cursor = database.query(getTableName(), columns, "", null, null, null, sortBy, limit)) {
            if (cursor != null && cursor.getCount() == expectedMaxGisCacheSize && cursor.moveToLast()) {
                String LRUSelection = "lastVisitTimestamp < ?";
                long lastUpdateTime = cursor.getLong(0);
                deleteCount += deletePoints(LRUSelection, String.valueOf(lastUpdateTime));
            }
        }

        Logger.log("BaseGridDataStore", "insert", "Removed %d points", deleteCount);
        Logger.log("BaseGridDataStore", "insert", "Saving point: (%d, %d) lastVisitTimestamp:%d",
                grid.latitudeCell, grid.longitudeCell, grid.lastUpdateTime);

        String blobFileName = blobFileName(grid, getBlobPrefix());
        // The blob file is written before the row. If writing fails, the method returns false and
        // no row is inserted or replaced.
        try {
            SdkUtilities.writeBytes(new File(getBlobDirectory(), blobFileName), grid.gisData, false);
        } catch (IOException e) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("gridLat", grid.latitudeCell);
        values.put("gridLong", grid.longitudeCell);
        values.put("fetchTimestamp", grid.lastFetchTime);
        values.put("lastVisitTimestamp", grid.lastUpdateTime);
        // CONFLICT_REPLACE on the primary key replaces any existing row for the same cell.
        database.insertWithOnConflict(
                getTableName(),
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE);
        return true;
    }

    /**
     * Collects the matching cells first, so their blob file names can be built before the rows are
     * gone, then deletes the rows with the same selection. Returns the number of rows deleted, or
     * 0 if the lookup cursor is null.
     */
    int deletePoints(String selection, String... selectionArgs) {
        try (Cursor cursor = database.query(
                getTableName(),
                new String[]{"gridLat", "gridLong"},
                selection,
                selectionArgs,
                null, null, null
        )) {
            if (cursor == null) {
                return 0;
            }
            while (cursor.moveToNext()) {
                long latitudeCell = cursor.getLong(0);
                long longitudeCell = cursor.getLong(1);
                BaseGrid grid = createPoint(latitudeCell, longitudeCell);
                grid.gisData = null;
                grid.lastFetchTime = 0;
                context.deleteFile(blobFileName(grid, getBlobPrefix()));
            }
        }
        return database.delete(getTableName(), selection, selectionArgs);
    }

    /**
     * The name depends only on the prefix and the coordinates, so saving the same cell again
     * overwrites the same file. Example: prefix "g" and cell (12, -5) give "g12_-5.json".
     */
    static String blobFileName(BaseGrid grid,
                               String prefix) {
        return MessageBuilder.newStringBuilder(prefix)
                .append(grid.latitudeCell).append('_')
                .append(grid.longitudeCell).append(".json")
                .toString();
    }

    protected abstract String getTableName();

    protected abstract String getBlobPrefix();

    /**
     * readPoint and deletePoints call this to turn stored coordinates into the subclass's concrete
     * cell type.
     */
    protected abstract BaseGrid createPoint(long latitudeCell, long longitudeCell);
}
