/*
 * Holds one ad hoc sign-in or sign-off record: a buid, an stwId, an employee ID, a trip ID, a
 * location string and a timestamp for each of sign-in and sign-off, and an Event tag naming which
 * of the two it is. Callers either use the no-argument constructor and fill the fields through
 * setters, or pass all nine values to the full constructor in its fixed order. Nothing here checks
 * the values or ties the Event tag to the fields that are filled.
 * ShuttleRouteAdhocSigninSignoffEventDTO extends this class and inherits all of its fields and
 * accessors.
 */
package com.rallevik.cds.comm.dto;

public class AdhocSigninSignoffEventDTO {

    /**
     * Two-value tag; it is only stored, so a SIGNIN record can still carry sign-off values.
     */
    public enum Event {
        SIGNIN,
        SIGNOFF
    }

    private String buid;
    private int stwId;
    private String employeeId;
    private int tripId;
    private String signinLocationGeocord;
    private String signoffLocationGeocord;
    /**
     * Both timestamps are primitive longs, so an unset one reads as 0 rather than null, and 0 is
     * the only sign that it was never set.
     */
    private long signinTimestamp;
    private long signoffTimestamp;
    private Event event;

    public String getBuid() {
      return buid;
    }
    public String getEmployeeId() {
      return employeeId;
    }
    public Event getEvent() {
      return event;
    }
    public String getSigninLocationGeocord() {
      return signinLocationGeocord;
    }
    public long getSigninTimestamp() {
      return signinTimestamp;
    }
    public String getSignoffLocationGeocord() {
      return signoffLocationGeocord;
    }
    public long getSignoffTimestamp() {
      return signoffTimestamp;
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
    public void setEvent(Event event) {
      this.event = event;
    }
    public void setSigninLocationGeocord(String signinLocationGeocord) {
      this.signinLocationGeocord = signinLocationGeocord;
    }
    public void setSigninTimestamp(long signinTimestamp) {
      this.signinTimestamp = signinTimestamp;
    }
    public void setSignoffLocationGeocord(String signoffLocationGeocord) {
      this.signoffLocationGeocord = signoffLocationGeocord;
    }
    public void setSignoffTimestamp(long signoffTimestamp) {
      this.signoffTimestamp = signoffTimestamp;
    }
    public void setStwId(int stwId) {
      this.stwId = stwId;
    }
    public void setTripId(int tripId) {
      this.tripId = tripId;
    }
    /**
     * Leaves the String fields and event null and the ints and longs 0, so setters must fill the
     * record before it is complete.
     */
    public AdhocSigninSignoffEventDTO() {

    };
    /**
     * Each argument goes into the field of the same name. The two location strings and the two
     * timestamps sit side by side, so swapping the sign-in and sign-off values still compiles.
     */
    public AdhocSigninSignoffEventDTO(String buid, int stwId, String employeeId, int tripId,
        String signinLocationGeocord, String signoffLocationGeocord, long signinTimestamp,
        long signoffTimestamp, Event event) {
      super();
      this.buid = buid;
      this.stwId = stwId;
      this.employeeId = employeeId;
      this.tripId = tripId;
      this.signinLocationGeocord = signinLocationGeocord;
      this.signoffLocationGeocord = signoffLocationGeocord;
      this.signinTimestamp = signinTimestamp;
      this.signoffTimestamp = signoffTimestamp;
      this.event = event;
    }
}
