/*
 * Lists the three cab events: arrived, left, and wait time exceeded.
 */
package com.rallevik.ets.driverapp.dto;

public enum CabArrivedEventType {
  CAB_ARRIVED, CAB_LEFT, CAB_WAIT_TIME_EXCEEDED;
}
