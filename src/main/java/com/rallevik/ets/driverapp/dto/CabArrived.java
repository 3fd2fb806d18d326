/*
 * Mutable bean pairing an arrival event type with a list of stwID values and a tripID. Setters
 * store the given list reference as is, and fields stay null or 0 until set.
 */
package com.rallevik.ets.driverapp.dto;

import java.util.List;

public class CabArrived {
  private CabArrivedEventType cabArrivedEventType;
 
  private List<Integer> stwID;
  
  private int tripID;
  
  public CabArrivedEventType getCabArrivedEventType() {
    return this.cabArrivedEventType;
  }
  
  public List<Integer> getStwID() {
    return this.stwID;
  }
  
  public int getTripID() {
    return this.tripID;
  }
  
  public void setCabArrivedEventType(CabArrivedEventType cabArrivedEventType) {
    this.cabArrivedEventType = cabArrivedEventType;
  }
  
  public void setStwID(List<Integer> stwID) {
    this.stwID = stwID;
  }
  
  public void setTripID(int tripID) {
    this.tripID = tripID;
  }
}
