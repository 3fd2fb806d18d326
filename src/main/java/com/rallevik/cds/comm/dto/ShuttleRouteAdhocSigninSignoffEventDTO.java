/*
 * Extends the ad hoc sign-in/sign-off record with a shuttle route ID and name and start and end
 * location GUIDs. The buid, stwId, employee ID, trip ID, locations, timestamps and Event come from
 * the parent, along with their accessors.
 */
package com.rallevik.cds.comm.dto;

public class ShuttleRouteAdhocSigninSignoffEventDTO extends AdhocSigninSignoffEventDTO {

    private String shuttleRouteId;
    private String shuttleRouteName;
    private String startLocationGuid;
    private String endLocationGuid;

    public String getEndLocationGuid() {
      return endLocationGuid;
    }

    public String getShuttleRouteId() {
      return shuttleRouteId;
    }

    public String getShuttleRouteName() {
      return shuttleRouteName;
    }

    public String getStartLocationGuid() {
      return startLocationGuid;
    }

    public void setEndLocationGuid(String endLocationGuid) {
      this.endLocationGuid = endLocationGuid;
    }

    public void setShuttleRouteId(String shuttleRouteId) {
      this.shuttleRouteId = shuttleRouteId;
    }

    public void setShuttleRouteName(String shuttleRouteName) {
      this.shuttleRouteName = shuttleRouteName;
    }

    public void setStartLocationGuid(String startLocationGuid) {
      this.startLocationGuid = startLocationGuid;
    }

    /**
     * The implicit super() runs the parent's no-argument constructor, so all fields start null or
     * 0.
     */
    public ShuttleRouteAdhocSigninSignoffEventDTO() {
    }

    /**
     * Takes thirteen arguments: the first nine go to the parent constructor in the same order, and
     * the last four are set here. The third parameter is named email, but it fills the parent's
     * employeeId, so getEmployeeId returns it.
     */
    public ShuttleRouteAdhocSigninSignoffEventDTO(String buid, int stwId, String email, int tripId,
        String signinLocationGeocord, String signoffLocationGeocord, long signinTimestamp, long signoffTimestamp,
        Event event, String shuttleRouteId, String shuttleRouteName, String startLocationGuid, String endLocationGuid) {
      super(buid, stwId, email, tripId, signinLocationGeocord, signoffLocationGeocord, signinTimestamp,
          signoffTimestamp, event);
      this.shuttleRouteId = shuttleRouteId;
      this.shuttleRouteName = shuttleRouteName;
      this.startLocationGuid = startLocationGuid;
      this.endLocationGuid = endLocationGuid;
    }
}
