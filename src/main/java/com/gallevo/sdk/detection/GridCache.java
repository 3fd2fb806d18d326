/*
 * Supplies the table name, file-name prefix and directory that BaseGridDataStore uses to store
 * grids, and creates each stored point as a GisGrid. Blob files go into the app's internal files
 * directory. Companion.deleteCache passes that same directory and the same prefix to
 * SdkUtilities.deleteFilesWithPrefix.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gallevo.sdk.data.BaseGrid;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Cache for grids.
 */
public class GridCache extends BaseGridDataStore {
    private static String TABLE_NAME = "grids";
    private static String filePrefix = "gallevo_transit_";

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getBlobPrefix() {
        return filePrefix;
    }

    @Override
    protected File getBlobDirectory() {
        return Companion.directoryFor(Companion, context);
    }

    public static final Companion Companion = new Companion(null);

    public static final String getFilePrefix() {
        return filePrefix;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        private final File getFilesDirectory(Context context) {
            return context.getFilesDir();
        }


        /**
         * This reads the same prefix that getBlobPrefix returns, so the files it targets share the
         * store's naming.
         */
        public final void deleteCache(Context context) {
            SdkUtilities.deleteFilesWithPrefix(getFilesDirectory(context), getFilePrefix());

        }

        public static final File directoryFor(Companion $receiver, Context context) {
            return $receiver.getFilesDirectory(context);
        }

    }

    @Override
    public BaseGrid createPoint(long timestamp, long featureFlags) {
        // The last two GisGrid arguments are fixed at 0L and null for every point created here.
        return new GisGrid(timestamp, featureFlags, 0L, null);
    }

    public GridCache(Context context, SQLiteDatabase db){
        super(context, db);
    }
}
