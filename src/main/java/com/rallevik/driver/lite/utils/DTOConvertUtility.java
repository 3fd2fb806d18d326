/*
 * Holds no fields or methods; the class body is empty.
 */
package com.rallevik.driver.lite.utils;

public class DTOConvertUtility {
}
