/*
 * Thirteen travel mode constants, from CAR through OTHER.
 */
package com.gallevo.sdk.transport;

public enum TravelMode {
  CAR,
  CAR_DRIVER,
  CAR_PASSENGER,
  TRAIN,
  BUS,
  BICYCLE,
  FOOT,
  MOTORCYCLE,
  TRANSIT,
  FLIGHT,
  INVALID,
  NOT_CAR,
  OTHER,
}
