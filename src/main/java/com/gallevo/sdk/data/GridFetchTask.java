/*
 * Runs one scheduled grid download: it fetches the blob, saves it or falls back through the grid
 * store, then posts the outcome to the load callback.
 */
package com.gallevo.sdk.data;

import android.content.Context;

import com.gallevo.sdk.detection.BaseGridDataStore;
import com.gallevo.sdk.detection.Consumer;
import com.gallevo.sdk.detection.MessageBuilder;
import com.gallevo.sdk.detection.ZdHandlers;
import com.gallevo.sdk.utilities.Logger;

import kotlinx.coroutines.Job;

class GridFetchTask implements Consumer<Job> {
    final BaseGrid grid;
    final Context context;
    final String gridPath;
    final BaseGridDataStore gridCache;
    final Context appContext;
    final BaseGrid.LoadCallback callback;
    GridFetchTask(BaseGrid grid, Context context, String gridPath,
        BaseGridDataStore gridCache, Context appContext, BaseGrid.LoadCallback callback){
      this.grid = grid;
      this.context = context;
      this.gridPath = gridPath;
      this.gridCache = gridCache;
      this.appContext = appContext;
      this.callback = callback;
    }

    @Override
    public void accept(Job job) {
      boolean success = grid.fetchGisData(context, gridPath);
      if (success)
      {
        Logger.log("BaseGrid$1", "run", MessageBuilder.newStringBuilder("Data fetched for grid ").append(grid).toString());
        // If saving fails the blob is dropped, yet the callback still receives success = true.
        if (!gridCache.savePoint(grid))
        {
          Logger.log("BaseGrid$1", "run", "Error saving grid data. Ignoring");
          grid.gisData = null;
        }
      }
      else
      {
        // A failed fetch leaves gisData untouched here and leaves any fallback to the store.
        gridCache.maybeSaveWithDefaultBlob(grid);
        Logger.log("BaseGrid$1", "run", "Data fetch unsuccessful for grid " + grid);
      }
      // The callback is posted through ZdHandlers with the application context instead of being
      // called on the worker thread.
      ZdHandlers.postWithContext(appContext, new CallbackRunner(this, success));
    }

}
