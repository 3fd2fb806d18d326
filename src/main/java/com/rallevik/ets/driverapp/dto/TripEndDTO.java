/*
 * Holds a trip id and the set of signed-in employee IDs handed over when the trip ends.
 */
package com.rallevik.ets.driverapp.dto;

import java.util.Set;
import java.util.TreeSet;

public class TripEndDTO {
  private int tripId;
  
  /**
   * The constructor replaces this TreeSet with the caller's set, so iteration order depends on the
   * set passed in.
   */
  private Set<Integer> signedInEmployees = new TreeSet<Integer>();
  
  public TripEndDTO(Set<Integer> signedInEmployees, int tripId) {
    this.signedInEmployees = signedInEmployees;
    this.tripId = tripId;
  }
  
  public Set<Integer> getSignedInEmployees() {
    return this.signedInEmployees;
  }
  
  public int getTripId() {
    return this.tripId;
  }
}
