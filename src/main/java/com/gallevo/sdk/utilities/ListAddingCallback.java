/*
 * Filter listener that appends each reading the GPS sample filter accepts to the given list and
 * drops rejected ones.
 */
package com.gallevo.sdk.utilities;

import java.util.List;

final class ListAddingCallback implements GpsSampleFilter.FilterListener {

  final List<GpsReading> items;

  ListAddingCallback(List<GpsReading> items) {
    this.items = items;
  }

  @Override
  public void onPoint(GpsReading reading, boolean accepted) {
    if (accepted) {
      items.add(reading);
    }
  }
}
