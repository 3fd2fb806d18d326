/*
 * Holds two integer result codes: OK is 800 and DEFAULT is 801.
 */
package com.pelmevan.data.error;

public class MobileErrorCode {
	public static final int OK = 800;

	public static int DEFAULT = 801;
}
