package com.pelmevan.pc.utils;

import java.util.Locale;

/**
 * Formats times for the phone's screen.
 */
public class DateUtils {

	/** A duration in milliseconds as hours and minutes, "HH:mm". */
	public static String getDateStringForMobileDisplay(long millis) {
		// Integer division drops the seconds, and hours do not wrap at 24, e.g. 90061000 ms gives
		// "25:01".
		long minutes = millis / 60000;
		return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
	}
}
