/*
 * String constants for over-speeding events: two context labels and a notification method name.
 */
package com.pelmevan.pc.speeding;

public class OverSpeedingConstants {
	public static final String START_CONTEXT = "START";

	public static final String END_CONTEXT = "END";

	public static final String OVER_SPEEDING_NOTIFICATION_METHOD = "notifyOverSpeeding";
}
