/*
 * Erases the SDK's stored data on the device, but only while the SDK is not set up. Otherwise it
 * refuses with a failure result.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import java.io.File;

import com.gallevo.sdk.Result;
import com.gallevo.sdk.GallevoError;
import com.gallevo.sdk.GallevoListener;
import com.gallevo.sdk.utilities.LogLevel;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

final class WipeOutTask extends GallevoImpl.ResultCallback {

   final Context context;

   WipeOutTask(GallevoListener callback, Context context) {
      super(callback, null);
      this.context = context;
   }

   @Override
   public Result execute() {
      if (!GallevoImpl.isSdkSetup(context)) {
         // Deletion runs in this order: preferences, matching databases, log-level listeners,
         // metric files, the whole SDK directory tree, then the grid cache.
         GallevoSharedPreferences.getInstance(context).clearPreferences();

         for (String db : context.databaseList()) {
            // All SDK databases share this name prefix.
            if (db.startsWith("com.gallevo.sdk.db.")) {
               // Databases without the prefix belong to the host app and are kept.
               context.deleteDatabase(db);
            }
         }

         for (final LogLevel logLevel : LogLevel.values()) {
            // Clears the listener collection of every LogLevel, not only those attached by this
            // SDK instance.
            logLevel.getListeners().clear();
         }

         MetricsManager.clearMetricFiles(context);

         File sdkDirectory = SdkUtilities.getSdkDirectory(context);
         SdkUtilities.deleteRecursively(sdkDirectory);

         GridCache.Companion.deleteCache(context);

         return Result.success();
      }

      // While set up, nothing is deleted and the caller gets GALLEVO_SDK_NOT_TORN_DOWN.
      Logger.log("GallevoImpl$17", "doOnHandler",
            "Wipe out request denied since SDK is setup", new Object[0]);
      return Result.failure(
            GallevoError.GALLEVO_SDK_NOT_TORN_DOWN, "Cannot wipe out while sdk is running.");
   }
}
