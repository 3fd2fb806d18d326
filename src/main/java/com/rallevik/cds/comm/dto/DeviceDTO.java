/*
 * Mutable record of one device and its SIM: a communication endpoint, make, model, IMEI, SIM
 * network and number, plus activation and deactivation timestamps. Only the implicit no-argument
 * constructor exists, so every field starts null or 0 and is filled through setters.
 * DriverDevicesDTO groups instances by driving licence, and VCDeviceRegistrationDTO nests one.
 */
package com.rallevik.cds.comm.dto;

public class DeviceDTO {
      private String communicationEndpoint;
      private String deviceMake;
      private String deviceModel;
      /**
       * A plain String; no format or length check is made on the IMEI.
       */
      private String imei;
      private String simNetwork;
      private String simNumber;
      /**
       * Both timestamps are primitive longs that start at 0, so 0 is the only sign that a value
       * was never set.
       */
      private long activationTimestamp;
      private long deactivationTimestamp;

      // Standard getters
      public long getActivationTimestamp() {
          return activationTimestamp;
      }
      public String getCommunicationEndpoint() {
          return communicationEndpoint;
      }
      public long getDeactivationTimestamp() {
          return deactivationTimestamp;
      }
      public String getDeviceMake() {
          return deviceMake;
      }
      public String getDeviceModel() {
          return deviceModel;
      }
      public String getImei() {
          return imei;
      }
      public String getSimNetwork() {
          return simNetwork;
      }
      public String getSimNumber() {
          return simNumber;
      }

      // Standard setters
      public void setActivationTimestamp(long activationTimestamp) {
          this.activationTimestamp = activationTimestamp;
      }
      public void setCommunicationEndpoint(String communicationEndpoint) {
          this.communicationEndpoint = communicationEndpoint;
      }
      public void setDeactivationTimestamp(long deactivationTimestamp) {
          this.deactivationTimestamp = deactivationTimestamp;
      }
      public void setDeviceMake(String deviceMake) {
          this.deviceMake = deviceMake;
      }
      public void setDeviceModel(String deviceModel) {
          this.deviceModel = deviceModel;
      }
      public void setImei(String imei) {
          this.imei = imei;
      }
      public void setSimNetwork(String simNetwork) {
          this.simNetwork = simNetwork;
      }
      public void setSimNumber(String simNumber) {
          this.simNumber = simNumber;
      }  
}
