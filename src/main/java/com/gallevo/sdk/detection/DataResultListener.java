/*
 * Grid load callback bound to one detector and one grid: a successful load passes the grid to the
 * detector, and a failed load removes it from the detector's grid collection.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.BaseGrid;
import com.gallevo.sdk.data.StopSignGrid;

final class DataResultListener implements BaseGrid.LoadCallback {
  final StopSignViolationDetector detector;
  final StopSignGrid trip;

  @Override
  public final void onLoaded(boolean success) {
    if (success) {
      StopSignViolationDetector.onGridFetched(detector, trip);
    } else {
      StopSignViolationDetector.getGrids(detector).remove(trip);
    }
  }

  DataResultListener(StopSignViolationDetector detector, StopSignGrid trip) {
    this.detector = detector;
    this.trip = trip;
  }
}
