/*
 * Lists the kinds of SDK metric, each with a fixed integer code; MetricsManager writes a
 * generator's code into the metricType field of each saved metric record.
 */
package com.gallevo.sdk.detection;

public enum MetricType implements CodedEnum {

  NetworkUsage(0),

  GpsUsage(1),

  RecognizedActivityUsage(2),

  CPU(3),

  Geofence(4),

  InDetectionState(5),

  DistanceFromPreviousTrip(6),

  GeofenceRemoval(7),

  SignificantLocationIgnore(8),

  JobScheduler(9),

  TripStateMachineTransition(10),

  DriveResume(11),

  StorageUsage(12),

  PlayApiClient(13),

  PublicApiInstrumentation(14),

  CollisionCallbackLatency(15);

  public final int value;

  MetricType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return this.value;
  }
}
