/*
 * Handles the end of a grid tile load started by TransitDetector.onLocation, either passing the
 * loaded GIS data to the detector's trip processor or releasing the tile so it can be retried.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.bridge.JDataSource;
import com.gallevo.sdk.data.BaseGrid;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.manager.TripProcessor;
import com.gallevo.sdk.utilities.Logger;

/**
 * Handles the result of loading a grid tile for the transit detector.
 */
class GridFetchCallback implements BaseGrid.LoadCallback {
  final TransitDetector transitDetector;
  final GisGrid detector;
  final HighFreqGps gps;

  GridFetchCallback(TransitDetector transitDetector, GisGrid detector, HighFreqGps gps) {
    this.transitDetector = transitDetector;
    this.detector = detector;
    this.gps = gps;
  }

  @Override
  public void onLoaded(boolean success) {
    if (success) {
      // On the first usable tile the processor is created and its trip started; later tiles reuse
      // it and only swap in the new GIS data. The buffered points are then replayed into it, and
      // the buffer is cleared in either branch.
      if (transitDetector.running && detector.gisData != null) {
        if (transitDetector.transitManager == null) {
          transitDetector.dataSource = new JDataSource(transitDetector.driveConfig);
          transitDetector.transitManager = TripProcessor.create(
              transitDetector.driveConfig, transitDetector.tripManager, transitDetector.context);
          transitDetector.transitManager.setDataSource(transitDetector.dataSource);
          transitDetector.transitManager.startTrip(transitDetector.gridTimeout,
              DetectionReason.Auto, null, false, false, false);
          Logger.log("TransitDetector", "onGridFetch", "Transit detector started");
        }
        transitDetector.transitManager.resetGisData();
        transitDetector.transitManager.addGisData(detector.gisData);
        Logger.log("TransitDetector", "onGridFetch",
            "Gis data added to transit detector: " + detector);
        // The loop variable shadows the gps field. stop below receives the field, which is the
        // point that triggered this load.
        for (HighFreqGps gps : transitDetector.gpsBuffer.getPointsReversed()) {
          transitDetector.transitManager.processGps(gps);
        }
      } else {
        Logger.log("TransitDetector", "onGridFetch",
            "Either transit is disabled or Gis data not added to transit detector for: " +
            detector);
        transitDetector.stop(gps);
      }
      transitDetector.gpsBuffer.clear();
    } else {
      // Dropping the failed tile lets the next location in the same grid request it again.
      transitDetector.pendingTiles.remove(detector);
    }
  }
}
