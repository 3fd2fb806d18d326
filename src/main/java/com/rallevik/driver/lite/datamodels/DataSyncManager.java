/*
 * Declares an empty public class with no fields or methods.
 */
package com.rallevik.driver.lite.datamodels;

public class DataSyncManager {
}
