/*
 * Mutable bean describing a device event by type, location string, timestamp, deviceID and
 * free-form eventData string. There is no explicit constructor, so a new instance has null
 * references and deviceID 0 until the setters fill it.
 */
package com.rallevik.ets.driverapp.dto;

import java.util.Date;

public class DeviceEventDTO {
  private EventType eventType;
  
  private String location;
  
  private Date eventTimestamp;
  
  private int deviceID;
  
  private String eventData;
  
  public int getDeviceID() {
    return this.deviceID;
  }
  
  public String getEventData() {
    return this.eventData;
  }
  
  public Date getEventTimestamp() {
    return this.eventTimestamp;
  }
  
  public EventType getEventType() {
    return this.eventType;
  }
  
  public String getLocation() {
    return this.location;
  }
  
  public void setDeviceID(int deviceID) {
    this.deviceID = deviceID;
  }
  
  public void setEventData(String eventData) {
    this.eventData = eventData;
  }
  
  public void setEventTimestamp(Date eventTimestamp) {
    this.eventTimestamp = eventTimestamp;
  }
  
  public void setEventType(EventType eventType) {
    this.eventType = eventType;
  }
  
  public void setLocation(String location) {
    this.location = location;
  }
}
