/*
 * Declares an empty class with no fields or methods.
 */
package com.rallevik.driver.lite.datamodels;

public class DeviceStatusManager {
}
