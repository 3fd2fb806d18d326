/*
 * Groups DeviceDTOs by driving licence number in a map of lists that addDriverDevice builds up one
 * device at a time.
 */
package com.rallevik.cds.comm.dto;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DriverDevicesDTO {
  private String drivingLicenseNumber;
  private Map<String, List<DeviceDTO>> driverDevices;

  /**
   * The map must exist before the first addDriverDevice call.
   */
  public DriverDevicesDTO() {
    driverDevices = new HashMap<>();
  }
  /**
   * Fetches the list for the key, creates a LinkedList if none exists, appends the device and puts
   * the list back. For example, two calls with the same licence give one key with two devices.
   * Duplicates are kept, and the drivingLicenseNumber field is never touched.
   */
  public void addDriverDevice(String drivingLicenseNumber, DeviceDTO deviceDTO) {
    List<DeviceDTO> deviceInfo = driverDevices.get(drivingLicenseNumber);
    if (deviceInfo == null)
      deviceInfo = new LinkedList<>();
    deviceInfo.add(deviceDTO);
    driverDevices.put(drivingLicenseNumber, deviceInfo);
  }

  public Map<String, List<DeviceDTO>> getDriverDevices() {
    return driverDevices;
  }
  public String getDrivingLicenseNumber() {
    return drivingLicenseNumber;
  }

  public void setDriverDevices(Map<String, List<DeviceDTO>> driverDevices) {
    this.driverDevices = driverDevices;
  }
  public void setDrivingLicenseNumber(String drivingLicenseNumber) {
    this.drivingLicenseNumber = drivingLicenseNumber;
  }
}
