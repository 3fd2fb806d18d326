/*
 * Names the device-level event kinds: cab arrived, no-show, and forced trip end.
 */
package com.rallevik.ets.driverapp.dto;

public enum EventType {
  CAB_ARRIVED, NO_SHOW, FORCE_END_TRIP;
}
