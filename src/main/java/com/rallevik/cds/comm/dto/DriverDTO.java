/*
 * Driver record holding a name, gender, aadharNumber, driving licence number and a list of allowed
 * sites. The fields are public, so they can be read or written directly as well as through the
 * accessors.
 */
package com.rallevik.cds.comm.dto;

import java.util.List;

public class DriverDTO {

  public String aadharNumber;
  public String drivingLicenseNumber;
  public String gender;
  public String name;
  public List<String> listOfAllowedSites;

  public String getAadharNumber() {
    return aadharNumber;
  }
  /**
   * getDriverName and setDriverName read and write the field called name, so renaming either side
   * means checking the other.
   */
  public String getDriverName() {
    return name;
  }
  public String getDrivingLicenseNumber() {
    return drivingLicenseNumber;
  }
  public String getGender() {
    return gender;
  }
  /**
   * Returns the stored list itself, so a caller's changes show up in this object. It is null until
   * set.
   */
  public List<String> getListOfAllowedSites() {
    return listOfAllowedSites;
  }
  public void setAadharNumber(String aadharNumber) {
    this.aadharNumber = aadharNumber;
  }
  public void setDriverName(String name) {
    this.name = name;
  }
  public void setDrivingLicenseNumber(String drivingLicenseNumber) {
    this.drivingLicenseNumber = drivingLicenseNumber;
  }
  public void setGender(String gender) {
    this.gender = gender;
  }
  public void setListOfAllowedSites(List<String> listOfAllowedSites) {
    this.listOfAllowedSites = listOfAllowedSites;
  }
}
