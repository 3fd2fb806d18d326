/*
 * Holds one buid's configuration as three separate java.util.Properties sets: business, installer
 * and platform. The getters return the stored objects, so changes made through them change this
 * instance. The fields are package-private.
 */
package com.rallevik.cds.comm.dto;

import java.util.Properties;

public class SiteConfigProperties {
    String buid;
    Properties businessProperties;
    Properties installerProperties;
    Properties platformProperties;
    public String getBuid() {
      return buid;
    }
    public Properties getBusinessProperties() {
      return businessProperties;
    }
    public Properties getInstallerProperties() {
      return installerProperties;
    }
    public Properties getPlatformProperties() {
      return platformProperties;
    }
    public void setBuid(String buid) {
      this.buid = buid;
    }
    public void setBusinessProperties(Properties businessProperties) {
      this.businessProperties = businessProperties;
    }
    public void setInstallerProperties(Properties installerProperties) {
      this.installerProperties = installerProperties;
    }
    public void setPlatformProperties(Properties platformProperties) {
      this.platformProperties = platformProperties;
    }
}
