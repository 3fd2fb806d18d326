/*
 * No-show record: a routeId, buid, stwId, employee ID, trip ID and a location string. It can be
 * built empty and filled with setters, or built through the five-argument constructor.
 */
package com.rallevik.cds.comm.dto;

public class NoShowEventDTO {
  private String routeId;
  private String buid;
  /**
   * stwId and tripId are ints that default to 0 when unset, while routeId and the other Strings
   * default to null.
   */
  private int stwId;
  private String employeeId;
  private int tripId;
  private String noShowLocationGeocord;

  public NoShowEventDTO() {}
  public String getBuid() {
    return buid;
  }
  public String getEmployeeId() {
    return employeeId;
  }
  public String getNoShowLocationGeocord() {
    return noShowLocationGeocord;
  }
  public String getRouteId() {
    return routeId;
  }
  public int getStwId() {
    return stwId;
  }
  public int getTripId() {
    return tripId;
  }
  public void setBuid(String buid) {
    this.buid = buid;
  }
  public void setEmployeeId(String employeeId) {
    this.employeeId = employeeId;
  }
  public void setNoShowLocationGeocord(String noShowLocationGeocord) {
    this.noShowLocationGeocord = noShowLocationGeocord;
  }
  public void setRouteId(String routeId) {
    this.routeId = routeId;
  }
  public void setStwId(int stwId) {
    this.stwId = stwId;
  }
  public void setTripId(int tripId) {
    this.tripId = tripId;
  }
  /**
   * Sets every field except routeId, which stays null until setRouteId is called.
   */
  public NoShowEventDTO(String buid, int stwId, String employeeId, int tripId, String noShowLocationGeocord) {
    super();
    this.buid = buid;
    this.stwId = stwId;
    this.employeeId = employeeId;
    this.tripId = tripId;
    this.noShowLocationGeocord = noShowLocationGeocord;

}
}
