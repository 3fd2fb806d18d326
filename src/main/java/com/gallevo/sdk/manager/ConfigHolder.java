package com.gallevo.sdk.manager;

import com.gallevo.sdk.SdkConfiguration;

/**
 * A holder of config data
 */
public class ConfigHolder {
  /**
   * Null until setConfig is called.
   */
  private SdkConfiguration config;

  public SdkConfiguration getConfig() {
    return config;
  }

  public void setConfig(SdkConfiguration config) {
    this.config = config;
  }
}
