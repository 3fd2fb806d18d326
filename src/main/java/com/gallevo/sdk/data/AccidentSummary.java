/*
 * Groups a trip with its events and trail points for upload as one nested map, and gives value
 * equality over those three parts plus the DataPoint state.
 */
package com.gallevo.sdk.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccidentSummary extends DataPoint {

  public Trip trip;

  @Override
  public Map<String, Object> asMapForUpload() {
    // Each part converts itself with its own asMapForUpload, so 'trip' holds a map and 'events'
    // and 'trail' hold lists of maps in list order. A null trip, events or tripTrail throws
    // NullPointerException here, while equals and hashCode accept nulls.
    Map<String,Object> map = new HashMap<>();
    map.put("trip", trip.asMapForUpload());

    List<Object> eventsList = new ArrayList<>();
    for (Event event : events) {
      eventsList.add(event.asMapForUpload());
    }
    map.put("events", eventsList);

    List<Object> trailList = new ArrayList<>();
    for (TripTrail tripTrail : tripTrail) {
      trailList.add(tripTrail.asMapForUpload());
    }
    map.put("trail", trailList);

    return map;
  }

  public List<Event> events;
  public List<TripTrail> tripTrail;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // An exact class check rather than instanceof, so an instance of a subclass never equals an
    // AccidentSummary.
    if (o == null || AccidentSummary.class != o.getClass()) return false;
    if (!super.equals(o)) return false;

    AccidentSummary that = (AccidentSummary) o;

    if (trip != null ? !trip.equals(that.trip) : that.trip != null) return false;
    if (events != null ? !events.equals(that.events) : that.events != null)
      return false;
    return tripTrail != null ? tripTrail.equals(that.tripTrail) : that.tripTrail == null;

  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (trip != null ? trip.hashCode() : 0);
    result = 31 * result + (events != null ? events.hashCode() : 0);
    result = 31 * result + (tripTrail != null ? tripTrail.hashCode() : 0);
    return result;
  }

  @Override
  public int uploadSizeBytes() {
    // A fixed 150 KB figure, whatever the number of events or trail points held.
    return 150 * 1024;   // 150 KB
  }
}
