/*
 * Location listener that wraps each incoming fix in a HighFreqGps and passes it to the DataStore's
 * addHighFreqGps with true; onStop does nothing.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;

final class HighFreqLocationCallback implements LocationUpdateManager.LocationListener2 {

  final DataStore sink;

  HighFreqLocationCallback(DataStore s) {
    sink = s;
  }

  @Override
  public void onLocation(GPS g) {
    HighFreqGps gps = new HighFreqGps.Builder(g).build();
    sink.addHighFreqGps(gps, true);
  }

  @Override
  public void onStop() {
  }
}
