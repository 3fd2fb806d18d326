/*
 * Converts a GPS location to and from text of key%value pairs joined by '&', using keys a, lat,
 * lon and t (epoch milliseconds). encodeLocation writes all four keys, each followed by '&';
 * decodeLocation fills a new location from them and ignores unknown keys. Speed, bearing, step and
 * type are not carried.
 */
package com.pelmevan.data.sms;

import com.pelmevan.data.location.STW_GPSLocation;

import java.util.Date;

public class SMSCommandParser {
	protected static final String TERTIARY_SEPARATOR = "*",
			DATA_FIELD_SEPARATOR = "&", DATA_VALUE_SEPARATOR = "%",
			VALUE_SEPARATOR = "#", FIELD_SEPARATOR = "$";

	public static STW_GPSLocation decodeLocation(String dataString) {
		// split takes a regex, and '&' is not special there; trailing empty strings are dropped,
		// so the final '&' yields no empty field.
		String[] fields = dataString.split(DATA_FIELD_SEPARATOR);
		STW_GPSLocation location = new STW_GPSLocation();
		for (int i = 0; i < fields.length; i++) {
			String field = fields[i];
			String[] values = field.split(DATA_VALUE_SEPARATOR);
			String key = values[0];
			// A field without '%' has no values[1] and throws ArrayIndexOutOfBoundsException.
			String value = values[1];
			if (key.equals("a")) {
				location.setAccuracy(Float.valueOf(value));
			} else if (key.equals("lat")) {
				location.setLatitude(Double.valueOf(value));
			} else if (key.equals("lon")) {
				location.setLongitude(Double.valueOf(value));
			} else if (key.equals("t")) {
				location.setTimeStamp(new Date(Long.parseLong(value)));
			}

		}
		return location;
	}

	public static String encodeLocation(STW_GPSLocation location) {
		String dataString = "";
		dataString += "a" + DATA_VALUE_SEPARATOR + location.getAccuracy()
				+ DATA_FIELD_SEPARATOR;
		dataString += "lat" + DATA_VALUE_SEPARATOR + location.getLatitude()
				+ DATA_FIELD_SEPARATOR;
		dataString += "lon" + DATA_VALUE_SEPARATOR + location.getLongitude()
				+ DATA_FIELD_SEPARATOR;
		dataString += "t" + DATA_VALUE_SEPARATOR
				+ location.getDateTime().getTime() + DATA_FIELD_SEPARATOR;
		return dataString;
	}

}
