/*
 * Declares an empty class with no fields or methods beyond the default constructor.
 */
package com.rallevik.driver.lite.datamodels;

public class SmsManager {
}
