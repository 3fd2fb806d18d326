/*
 * Exposes a fixed retry limit of 5 through a getter; nothing here changes it.
 */
package com.gallevo.sdk.data;

public class DataConfig {

  private static int retryLimit = 5;

  public static int getRetryLimit() {
    return retryLimit;
  }
}
