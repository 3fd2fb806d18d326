/*
 * Gathers a whole trip into one DataPoint: its Trip record, events, trail points, optional
 * insight, speed-limit data and detector lists. It builds a nested map for upload. asMapForUpload
 * overrides the reflective base version and calls asMapForUpload or toMap on each child, so every
 * nested record shapes its own part of the payload. equals and hashCode cover all fields plus the
 * inherited timestamp.
 */
package com.gallevo.sdk.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripSummary extends DataPoint {
  public Trip trip;
  public List<Event> events;
  public List<TripTrail> tripTrail;
  public List<LocationSample> speedLimitQueryPoints;
  public TripInsight tripInsight;
  public boolean summaryOnly;
  public String experimentId;
  public int tripSummaryVersion;
  public byte[] speedLimitData;
  public List<DetectorInfo> prodDetectors;
  public List<DetectorInfo> nonProdDetectors;

  /**
   * Returns true for the six DataPoint classes listed. Classes are compared exactly, so a subclass
   * of any of them returns false.
   */
  public static boolean isPartOfTripSummary(Class<? extends DataPoint> dataPointClass) {
    return dataPointClass == TripSummary.class ||
           dataPointClass == Trip.class ||
           dataPointClass == Event.class ||
           dataPointClass == TripTrail.class ||
           dataPointClass == GPSDerivedFeature.class ||
           dataPointClass == SpeedLimitDataPoint.class;
  }

  @Override
  public Map<String, Object> asMapForUpload() {
    Map<String, Object> map = new HashMap<>();
    // trip, events and tripTrail are dereferenced without null checks and must be set before this
    // is called. Empty lists still produce empty arrays.
    map.put("trip", trip.asMapForUpload());

    List<Map<String, Object>> eventList = new ArrayList<>();
    for (Event event : events) {
      eventList.add(event.asMapForUpload());
    }
    map.put("events", eventList);

    List<Map<String, Object>> tripTrailList = new ArrayList<>();
    for (TripTrail tripTrailPoint : tripTrail) {
      tripTrailList.add(tripTrailPoint.asMapForUpload());
    }
    // Trail points go under the key "trail", not under the field name.
    map.put("trail", tripTrailList);

    // The query-point key is left out entirely when the list is null or empty. trip_insight is
    // likewise left out when null.
    if (speedLimitQueryPoints != null && !speedLimitQueryPoints.isEmpty()) {
      List<Map<String, Object>> locationSampleBlobs = new ArrayList<>();
      for (LocationSample sample : speedLimitQueryPoints) {
        locationSampleBlobs.add(sample.toMap());
      }
      map.put("speed_limit_query_points", locationSampleBlobs);
    }
    if (tripInsight != null) {
      map.put("trip_insight", tripInsight.asMapForUpload());
    }

    map.put("summary_only", summaryOnly);
    // experimentId and speed_limit_data are put even when null, so those keys always appear.
    map.put("experimentId", experimentId);
    map.put("trip_summary_version", tripSummaryVersion);
    map.put("speed_limit_data", speedLimitData);
    // Each detector list is added only when non-null; an empty non-null list yields an empty
    // array.
    if (prodDetectors != null) {
      List<Map<String, Object>> internalDispatcherBlobs = new ArrayList<>();
      for (DetectorInfo detectorInfo : prodDetectors) {
        internalDispatcherBlobs.add(detectorInfo.asMapForUpload());
      }
      map.put("prod_detectors", internalDispatcherBlobs);
    }
    if (nonProdDetectors != null) {
      List<Map<String, Object>> externalDispatcherBlobs = new ArrayList<>();
      for (DetectorInfo detectorInfo : nonProdDetectors) {
        externalDispatcherBlobs.add(detectorInfo.asMapForUpload());
      }
      map.put("non_prod_detectors", externalDispatcherBlobs);
    }
    return map;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || TripSummary.class != obj.getClass()) {
      return false;
    }
    if (!super.equals(obj)) {
      return false;
    }
    TripSummary other = (TripSummary) obj;
    if (summaryOnly != other.summaryOnly) {
      return false;
    }
    if (tripSummaryVersion != other.tripSummaryVersion) {
      return false;
    }
    if (trip != null ? !trip.equals(other.trip) : other.trip != null) {
      return false;
    }
    if (events != null ? !events.equals(other.events) : other.events != null) {
      return false;
    }
    if (tripTrail != null ? !tripTrail.equals(other.tripTrail) : other.tripTrail != null) {
      return false;
    }
    if (tripInsight != null ? !tripInsight.equals(other.tripInsight) : other.tripInsight != null) {
      return false;
    }
    if (speedLimitQueryPoints != null ?
            !speedLimitQueryPoints.equals(other.speedLimitQueryPoints) :
            other.speedLimitQueryPoints != null) {
      return false;
    }
    if (experimentId != null ? !experimentId.equals(other.experimentId) : other.experimentId != null) {
      return false;
    }
    // Arrays.equals compares the blob's contents, and Arrays.hashCode below keeps hashing
    // consistent with that. Plain equals on a byte[] would compare references.
    if (!Arrays.equals(speedLimitData, other.speedLimitData)) {
      return false;
    }
    if (prodDetectors != null ? !prodDetectors.equals(other.prodDetectors) : other.prodDetectors != null) {
      return false;
    }
    return nonProdDetectors != null ? nonProdDetectors.equals(other.nonProdDetectors) : other.nonProdDetectors == null;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (trip != null ? trip.hashCode() : 0);
    result = 31 * result + (events != null ? events.hashCode() : 0);
    result = 31 * result + (tripTrail != null ? tripTrail.hashCode() : 0);
    result = 31 * result + (tripInsight != null ? tripInsight.hashCode() : 0);
    result = 31 * result + (speedLimitQueryPoints != null ? speedLimitQueryPoints.hashCode() : 0);
    result = 31 * result + (summaryOnly ? 1 : 0);
    result = 31 * result + (experimentId != null ? experimentId.hashCode() : 0);
    result = 31 * result + tripSummaryVersion;
    result = 31 * result + Arrays.hashCode(speedLimitData);
    result = 31 * result + (prodDetectors != null ? prodDetectors.hashCode() : 0);
    result = 31 * result + (nonProdDetectors != null ? nonProdDetectors.hashCode() : 0);
    return result;
  }

  /**
   * Fixed caps of 600 events and 6666 trail points. asMapForUpload above serialises every element
   * it is given and does not consult them.
   */
  public int getMaxNumEventsToUpload() { return 600; }
  public int getMaxNumTripTrailsToUpload() { return 6666; }

  @Override
  public int uploadSizeBytes() {
    // A constant, whatever the number of events or trail points held.
    return 153600;
  }
}
