/*
 * Records an employee no-show: stwID, trip UUID, event time as a long, GPS location and a marker
 * string. All fields are set by the constructor, and only marker has a setter. The other values
 * can be read but are not changed through shown methods.
 */
package com.rallevik.ets.driverapp.dto;

import com.pelmevan.data.location.STW_GPSLocation;

public class NoShowEmployeeDTO {
  private int stwID;
  
  private String tripUUID;
  
  private STW_GPSLocation noshowEventLocation;
  
  private long noshowEventTime;
  
  private String marker;
  
  /**
   * The time argument comes before the location here, while the fields declare the location first.
   */
  public NoShowEmployeeDTO(int stwID, String tripUUID, long noshowEventTime, STW_GPSLocation noshowEventLocation, String marker) {
    this.stwID = stwID;
    this.tripUUID = tripUUID;
    this.noshowEventLocation = noshowEventLocation;
    this.noshowEventTime = noshowEventTime;
    this.marker = marker;
  }
  
  public String getMarker() {
    return this.marker;
  }
  
  public STW_GPSLocation getNoshowEventLocation() {
    return this.noshowEventLocation;
  }
  
  public long getNoshowEventTime() {
    return this.noshowEventTime;
  }
  
  public int getStwID() {
    return this.stwID;
  }
  
  public String getTripUUID() {
    return this.tripUUID;
  }
  
  public void setMarker(String marker) {
    this.marker = marker;
  }
}
