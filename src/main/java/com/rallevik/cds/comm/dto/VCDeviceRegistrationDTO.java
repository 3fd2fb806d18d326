/*
 * Registration request that pairs a phone number and a verification code with the DeviceDTO to
 * register and a buid. The fields are package-private, and nothing here checks the code against
 * the phone number.
 */
package com.rallevik.cds.comm.dto;

public class VCDeviceRegistrationDTO {

 String phoneNumber;
 String verificationCode;
 DeviceDTO deviceDetails;
 String buid;
 public VCDeviceRegistrationDTO() {
}
 public String getBuid() {
    return buid;
 }
 public DeviceDTO getDeviceDetails() {
    return deviceDetails;
 }
 public String getPhoneNumber() {
    return phoneNumber;
 }
 public String getVerificationCode() {
    return verificationCode;
 }
 public void setBuid(String buid) {
    this.buid = buid;
 }
 public void setDeviceDetails(DeviceDTO deviceDetails) {
    this.deviceDetails = deviceDetails;
 }
 public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
 }
 public void setVerificationCode(String verificationCode) {
    this.verificationCode = verificationCode;
 }
 /**
  * Stores all four arguments as given; deviceDetails is the same DeviceDTO object the caller
  * passed, not a copy.
  */
 public VCDeviceRegistrationDTO(String phoneNumber, String verificationCode, DeviceDTO deviceDetails, String buid) {
    super();
    this.phoneNumber = phoneNumber;
    this.verificationCode = verificationCode;
    this.deviceDetails = deviceDetails;
    this.buid = buid;
}
}
