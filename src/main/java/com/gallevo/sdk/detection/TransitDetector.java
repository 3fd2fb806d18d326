/*
 * Feeds GPS fixes to a trip processor that is created only once GIS grid data for the area has
 * loaded; until then the fixes wait in gpsBuffer. Each new grid tile is requested once. When a
 * load finishes, GridFetchCallback reads and updates the package-private fields here.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.bridge.JDataSource;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.manager.TripProcessor;
import com.gallevo.sdk.manager.GallevoScheduler;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.SlidingTimeWindow;

import java.util.ArrayList;
import java.util.List;

public class TransitDetector {
  final SlidingTimeWindow<HighFreqGps> gpsBuffer = new SlidingTimeWindow<>(120, HighFreqGps.class);
  /**
   * Holds tiles that have been requested or loaded. The contains check relies on GisGrid equality,
   * and a failed load removes its tile so it can be requested again.
   */
  final List<GisGrid> pendingTiles = new ArrayList<>();

  DataStore driveConfig;
  TripProcessor transitManager;
  JDataSource dataSource;
  Context context;
  boolean running; // current state of transitDetector
  final GallevoScheduler tripManager;
  long gridTimeout;
  private boolean active;

  public TransitDetector(DataStore driveConfig, GallevoScheduler tripManager, long gridTimeout,
                         Context context) {
    this.driveConfig = driveConfig;
    this.context = context;
    running = true;
    this.tripManager = tripManager;
    this.gridTimeout = gridTimeout;
  }

  public void stop(HighFreqGps gps) {
    if (transitManager != null) {
      transitManager.endTrip(Clock.now(), gps, TripEndReason.DriveTimeout);
      // isInTransit is read before shutdown, so isActive keeps reporting the processor's last
      // state after the processor is gone.
      active = transitManager.isInTransit();
      transitManager.shutdown();
    }
    transitManager = null;
    running = false;
    dataSource = null;
    pendingTiles.clear();
  }

  public void onLocation(final HighFreqGps gps) {
    if (running) {
      if (transitManager != null) {
        transitManager.processGps(gps); // pass these details to transitManager
      } else {
        gpsBuffer.add(gps);
      }

      final GisGrid grid = new GisGrid(gps);
      if (!pendingTiles.contains(grid)) {
        pendingTiles.add(grid);
        // The SDK key from the shared configuration is the value passed as reverseGeoBaseURL.
        String reverseGeoBaseURL = GallevoSharedPreferences.getInstance(context)
            .getConfiguration().getSdkKey();
        grid.loadGridData(context, driveConfig.getGridKey(), tripManager, reverseGeoBaseURL,
            new GridFetchCallback(this, grid, gps));
      }
    }
  }

  public boolean isActive() {
    return active;
  }
}
