/*
 * Represents one whole-degree latitude/longitude cell and its GIS blob. loadGridData first asks
 * the grid store for the cell. On a miss it schedules a GridFetchTask, which calls fetchGisData
 * and then saves the result or falls back through the store before the callback runs. Subclasses
 * supply the URL, path, headers and fallback blob.
 */
package com.gallevo.sdk.data;

import android.content.Context;

import com.gallevo.sdk.detection.BaseGridDataStore;
import com.gallevo.sdk.manager.GallevoScheduler;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.HttpHelper;
import com.gallevo.sdk.utilities.HttpResponse;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.ManifestChecker;
import com.gallevo.sdk.utilities.SdkUtilities;

import okhttp3.Headers;

public abstract class BaseGrid {
  public final long latitudeCell;
  public final long longitudeCell;

  public long lastFetchTime;

  public long lastUpdateTime;

  public byte[] gisData;

  static public interface LoadCallback {
    public void onLoaded(boolean success);
  }

  /**
   * Constructs a GridCell given a GPS location by flooring its coordinates.
   *
   * @param point the GPS point for which GridCell is required
   */
  public BaseGrid(GPS point) {
    // Flooring, not truncation, puts negative coordinates in the right cell: latitude 40.7 maps to
    // 40, and longitude -73.9 maps to -74, not -73.
    this.latitudeCell = (long) Math.floor(point.latitude);
    this.longitudeCell = (long) Math.floor(point.longitude);
  }

  protected abstract Headers getRequestHeaders();

  protected abstract String getGridUrl();

  protected abstract String getGridPath();

  public abstract byte[] getDefaultBlob();

  final boolean fetchGisData(Context context, String gridDataHashKey) {
    // A metered network makes this return false before any request is made.
    if (!ManifestChecker.isNetworkUnmetered(context)) {
      return false;
    }

    Logger.log("BaseGrid", "fetchGisData", "Downloading GisGrid for (%d,%d)", latitudeCell, longitudeCell);
    HttpResponse response = HttpHelper.get(getGridUrl(),
        context,
        getGridPath(),
        gridDataHashKey,
        getRequestHeaders());

    // A 400 counts as a success that stores getDefaultBlob(). Any other status returns false and
    // leaves gisData and both timestamps unchanged.
    if (response.statusCode == 200){
      gisData = response.body;
      lastFetchTime = Clock.now();
      lastUpdateTime = lastFetchTime;
      return true;
    } else if (response.statusCode == 400) {
      Logger.log("BaseGrid", "fetchGisData", "Blob download failed, using default blob");
      gisData = getDefaultBlob();
      lastFetchTime = Clock.now();
      lastUpdateTime = lastFetchTime;
      return true;
    }

    return false;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Because getClass() is compared, two different subclasses for the same cell are never equal.
    if (o == null || getClass() != o.getClass()) return false;

    BaseGrid gisGrid = (BaseGrid) o;

    if (latitudeCell != gisGrid.latitudeCell) return false;
    return longitudeCell == gisGrid.longitudeCell;
  }

  @Override
  public int hashCode() {
    // This is the same folding as Long.hashCode. For cell (40, -74), 40 stays 40 and -74 folds to
    // 73, giving 31*40+73 = 1313.
    int result = (int) (latitudeCell ^ (latitudeCell >>> 32));
    result = 31 * result + (int) (longitudeCell ^ (longitudeCell >>> 32));
    return result;
  }

  public void loadGridData(Context context,
                           BaseGridDataStore gridCache,
                           GallevoScheduler scheduler,
                           String gridDataHashKey,
                           LoadCallback callback) {
    // A cache hit copies the cached blob and calls back synchronously on the caller's thread with
    // true. The executor-thread check below applies only to the miss path.
    BaseGrid cachedInstance = gridCache.touchPoint(this);
    if (cachedInstance != null) {
      this.gisData = cachedInstance.gisData;
      callback.onLoaded(true);
      return;
    }
    SdkUtilities.ensureOnExecutorThread();
    Context appContext = context.getApplicationContext();
    scheduler.launch(new GridFetchTask(this, context, gridDataHashKey, gridCache, appContext, callback));
  }

  public BaseGrid(long latitudeCell, long longitudeCell, long lastFetchTime, byte[] gisData) {
    this.latitudeCell = latitudeCell;
    this.longitudeCell = longitudeCell;
    this.lastFetchTime = lastFetchTime;
    // lastUpdateTime is reset to now while the supplied lastFetchTime is kept, so the two can
    // differ for a rebuilt instance.
    this.lastUpdateTime = Clock.now();
    this.gisData = gisData;
  }
}
