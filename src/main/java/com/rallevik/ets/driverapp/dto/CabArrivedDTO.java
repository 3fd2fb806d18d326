/*
 * Mutable transfer object for a cab arrival event: event type, stwID list, trip id, location
 * string, timestamp and buid. The full constructor fills every field at once, while the no-arg
 * constructor plus setters builds it piece by piece. The list and Date are stored and returned as
 * the same references, so later changes by a caller show through the object.
 */
package com.rallevik.ets.driverapp.dto;

import java.util.Date;
import java.util.List;

public class CabArrivedDTO {
  private CabArrivedEventType eventType;
  
  private List<Integer> stwID;
  
  private int tripId;
  
  private String eventLocation;
  
  private Date eventTimestamp;
  
  private String buid;
  
  /**
   * The parameters are ordered differently from the fields: eventType comes fifth, after the
   * timestamp, so callers must match this order and not the field order.
   */
  public CabArrivedDTO(List<Integer> stwID, int tripId, String eventLocation, Date eventTimestamp, CabArrivedEventType eventType, String buid) {
    this.stwID = stwID;
    this.tripId = tripId;
    this.eventLocation = eventLocation;
    this.eventTimestamp = eventTimestamp;
    this.eventType = eventType;
    this.buid = buid;
  }
  
  public String getBuid() {
    return this.buid;
  }
  
  public String getEventLocation() {
    return this.eventLocation;
  }
  
  public Date getEventTimestamp() {
    return this.eventTimestamp;
  }
  
  public CabArrivedEventType getEventType() {
    return this.eventType;
  }
  
  public List<Integer> getStwID() {
    return this.stwID;
  }
  
  public int getTripId() {
    return this.tripId;
  }
  
  public void setBuid(String buid) {
    this.buid = buid;
  }
  
  public void setEventLocation(String eventLocation) {
    this.eventLocation = eventLocation;
  }
  
  public void setEventTimestamp(Date eventTimestamp) {
    this.eventTimestamp = eventTimestamp;
  }
  
  public void setEventType(CabArrivedEventType eventType) {
    this.eventType = eventType;
  }
  
  public void setStwID(List<Integer> stwID) {
    this.stwID = stwID;
  }
  
  public void setTripId(int tripId) {
    this.tripId = tripId;
  }
  
  /**
   * Leaves the references null and tripId 0 until the setters run.
   */
  public CabArrivedDTO() {}
}
