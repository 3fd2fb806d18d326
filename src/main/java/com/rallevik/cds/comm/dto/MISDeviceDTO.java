/*
 * Pairs one device IMEI with the list of buids approved for it. The fields are package-private, so
 * code in this package can set them without the setters.
 */
package com.rallevik.cds.comm.dto;

import java.util.List;

public class MISDeviceDTO {
    String deviceImei;
    List<String> approvedBuidList;

    public MISDeviceDTO() {
    }
    public List<String> getApprovedBuidList() {
      return approvedBuidList;
    }
    public String getDeviceImei() {
      return deviceImei;
    }
    public void setApprovedBuidList(List<String> approvedBuidList) {
      this.approvedBuidList = approvedBuidList;
    }
    public void setDeviceImei(String deviceImei) {
      this.deviceImei = deviceImei;
    }
    /**
     * Stores both arguments as given, and the list is not copied.
     */
    public MISDeviceDTO(String deviceImei, List<String> approvedBuidList) {
      super();
      this.deviceImei = deviceImei;
      this.approvedBuidList = approvedBuidList;
    }
}
