/*
 * Encodes a trip and its passengers into one text string and decodes such a string back. Each
 * field is written as key%value followed by &, with a single-letter key per field. The trip block
 * comes first, then the letter E, then each passenger block with * in front of it. Because &, %
 * and * delimit the string, values containing them do not survive a round trip.
 */
package com.pelmevan.et.sms;

import com.pelmevan.data.sms.SMSCommandParser;
import com.pelmevan.et.locality.Locality;
import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.route.RouteDirection;
import com.pelmevan.et.route.TrackedRouteType;
import com.pelmevan.et.route.TripInformation;

import java.util.ArrayList;
import java.util.Date;

public class BusinessSMSCommandParser extends SMSCommandParser {
	/**
	 * Keys a to i set trip fields, and unknown keys are ignored. A fresh anchor locality replaces
	 * the trip's existing one even when no b, c or d key appears.
	 */
	private static void decodeExtraInfo(TripInformation tripInformation,
			String extraInfo) {
		String[] extra = extraInfo.split("&");
		Locality anchorLoc = new Locality();
		for (String ex : extra) {
			String[] fields = ex.split("%");
			// split drops trailing empty strings, so "a%" yields a single field and an empty value
			// is skipped, leaving that field at its default.
			if (fields.length < 2) {
				continue;
			}
			String key = fields[0];
			String value = fields[1];
			if (key.equals("a")) {
				tripInformation.uuid = value;
			} else if (key.equals("b")) {
				anchorLoc.setGeoCord(value);
			} else if (key.equals("c")) {
				anchorLoc.setAddress(value);
			} else if (key.equals("d")) {
				anchorLoc.setLandmark(value);
			} else if (key.equals("e")) {
				// A non-numeric value throws NumberFormatException. An ordinal outside the enum's
				// range leaves the direction unchanged.
				int direction = Integer.parseInt(value);
				if (direction >= 0 && direction < RouteDirection.values().length) {
					tripInformation.mDirection = RouteDirection.values()[direction];
				}
			} else if (key.equals("f")) {
				tripInformation.mDirectionString = value;
			} else if (key.equals("g")) {
				int trackType = Integer.parseInt(value);
				if (trackType >= 0 && trackType < TrackedRouteType.values().length) {
					tripInformation.mTrackType = TrackedRouteType.values()[trackType];
				}
			} else if (key.equals("h")) {
				// The value is epoch milliseconds, matching getTime() in encodeExtraInfo.
				tripInformation.setStartTime(new Date(Long.valueOf(value)));
			} else if (key.equals("i")) {
				tripInformation.setEndTime(new Date(Long.valueOf(value)));
			}
		}
		tripInformation.anchorLocation = anchorLoc;
	}

	private static PassengerInformation decodePassenger(String passengerInfo) {
		PassengerInformation passengerInformation = new PassengerInformation();
		String[] extra = passengerInfo.split("&");
		Locality pickupLoc = new Locality();
		Locality dropLoc = new Locality();

		for (String ex : extra) {
			String[] fields = ex.split("%");
			if (fields.length < 2) {
				continue;
			}
			String key = fields[0];
			String value = fields[1];

			// Keys a to m mirror encodePassenger: d to f are pickup fields, g to i are drop
			// fields, and j and k are epoch-millisecond times.
			if (key.equals("a")) {
				passengerInformation.setStwId(Integer.parseInt(value));
			} else if (key.equals("b")) {
				passengerInformation.setGender(Integer.parseInt(value));
			} else if (key.equals("c")) {
				passengerInformation.setDisplayName(value);
			} else if (key.equals("d")) {
				pickupLoc.setAddress(value);
			} else if (key.equals("e")) {
				pickupLoc.setGeoCord(value);
			} else if (key.equals("f")) {
				pickupLoc.setLandmark(value);
			} else if (key.equals("g")) {
				dropLoc.setAddress(value);
			} else if (key.equals("h")) {
				dropLoc.setGeoCord(value);
			} else if (key.equals("i")) {
				dropLoc.setLandmark(value);
			} else if (key.equals("j")) {
				passengerInformation.setPickUpTime(new Date(Long
						.parseLong(value)));
			} else if (key.equals("k")) {
				passengerInformation
						.setDropOffTime(new Date(Long.parseLong(value)));
			} else if (key.equals("l")) {
				passengerInformation.setAlternateSequence(value);
			} else if (key.equals("m")) {
				passengerInformation.setVerificationSequence(value);
			}
		}

		// Update address objects
		passengerInformation.setPickupLocation(pickupLoc);
		passengerInformation.setDropLocation(dropLoc);
		// The drop locality is also passed as the auto sign-off location.
		passengerInformation.setAutoSignoffLocation(dropLoc);

		return passengerInformation;
	}

	public static TripInformation decodeRouteView(String routeView) {
		TripInformation tripInformation = new TripInformation();
		// The trip block ends in & and E follows it, so the first "&E" marks where the trip block
		// ends. If no "&E" is found, indexOf returns -1 and substring throws.
		int extraEndIdx = routeView.indexOf("&E");
		String extra = routeView.substring(0, extraEndIdx);
		decodeExtraInfo(tripInformation, extra);
		// Skips the three characters "&E*". With no passengers the start is past the end, so the
		// passenger part is empty.
		int passengerStart = extra.length() + 3;
		String passengerInfo = passengerStart <= routeView.length() ? routeView.substring(passengerStart) : ""; // Skip
																		// "&E*"
		String[] passengers = passengerInfo.length() == 0 ? new String[0] : passengerInfo.split("\\*");
		ArrayList<PassengerInformation> passengerList = new ArrayList<PassengerInformation>();
		for (int i = 0; i < passengers.length; i++) {
			PassengerInformation p = decodePassenger(passengers[i]);
			passengerList.add(p);
		}
		tripInformation.setPassengerList(passengerList);
		return tripInformation;
	}

	/**
	 * Writes keys a to i in order, each ending in &. Direction and track type are written as enum
	 * ordinals, so reordering those enums changes the meaning of existing strings. A null string
	 * field is written as the text null, while a null anchor, enum or time throws.
	 */
	private static String encodeExtraInfo(TripInformation tripInformation) {
		String extraInfo = "";
		extraInfo += "a%" + tripInformation.uuid + "&";
		extraInfo += "b%" + tripInformation.anchorLocation.getGeoCord()
				+ "&";
		extraInfo += "c%" + tripInformation.anchorLocation.getAddress()
				+ "&";
		extraInfo += "d%" + tripInformation.anchorLocation.getLandmark()
				+ "&";
		extraInfo += "e%" + tripInformation.mDirection.ordinal() + "&";
		extraInfo += "f%" + tripInformation.mDirectionString + "&";
		extraInfo += "g%" + tripInformation.mTrackType.ordinal() + "&";
		extraInfo += "h%" + tripInformation.getStartTime().getTime() + "&";
		extraInfo += "i%" + tripInformation.getEndTime().getTime() + "&";
		return extraInfo;
	}

	/**
	 * Writes keys a to m in the order decodePassenger reads them; pickup, drop and both times must
	 * be non-null.
	 */
	private static String encodePassenger(PassengerInformation passenger) {
		String passengerInfo = "";
		passengerInfo += "a%" + passenger.getStwId() + "&";
		passengerInfo += "b%" + passenger.getGender() + "&";
		passengerInfo += "c%" + passenger.getDisplayName() + "&";
		passengerInfo += "d%" + passenger.getPickupLocation().getAddress()
				+ "&";
		passengerInfo += "e%" + passenger.getPickupLocation().getGeoCord()
				+ "&";
		passengerInfo += "f%" + passenger.getPickupLocation().getLandmark()
				+ "&";
		passengerInfo += "g%" + passenger.getDropLocation().getAddress() + "&";
		passengerInfo += "h%" + passenger.getDropLocation().getGeoCord() + "&";
		passengerInfo += "i%" + passenger.getDropLocation().getLandmark() + "&";
		passengerInfo += "j%" + passenger.getPickUpTime().getTime() + "&";
		passengerInfo += "k%" + passenger.getDropOffTime().getTime() + "&";
		passengerInfo += "l%" + passenger.getAlternateSequence() + "&";
		passengerInfo += "m%" + passenger.getVerificationSequence() + "&";
		return passengerInfo;
	}

	/**
	 * Output looks like "a%..&...i%..&E*a%..&...m%..&" for one passenger; with none it ends right
	 * after E.
	 */
	public static String encodeRouteView(TripInformation tripInformation) {
		String routeView = "";
		// Encode extra information
		routeView += encodeExtraInfo(tripInformation);
		routeView += "E";
		for (PassengerInformation passenger : tripInformation
				.getPassengerList()) {
			routeView += "*";
			routeView += encodePassenger(passenger);
		}
		return routeView;
	}

	/**
	 * Reads only keys a (address), g (geo coordinate) and l (landmark), a key set that differs
	 * from the trip and passenger blocks.
	 */
	private static Locality getLocality(String localityInfo) {
		String[] extra = localityInfo.split("&");
		Locality locality = new Locality();
		for (String ex : extra) {
			String[] fields = ex.split("%");
			if (fields.length < 2) {
				continue;
			}
			String key = fields[0];
			String value = fields[1];

			if (key.equals("a")) {
				locality.setAddress(value);
			} else if (key.equals("g")) {
				locality.setGeoCord(value);
			} else if (key.equals("l")) {
				locality.setLandmark(value);
			}
		}

		return locality;
	}
}
