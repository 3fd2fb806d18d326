/*
 * Decoded form of a device SMS notification: an SMS code, a response code taken from the int
 * constants, GPS and network locations, and a free-form data string whose layout depends on the
 * response code. SMSNotificationParser fills it through the setters when decoding and reads it
 * through the getters when encoding. getRecentLocation chooses which of the two fixes to use.
 */
package com.pelmevan.pc.sms;

import com.pelmevan.data.location.STW_GPSLocation;

public class SMSNotification
{
	/**
	 * Response codes share one int space: 1 to 9 for the trip and duty events below, and 10 to 18
	 * here, with nothing defined for 13.
	 */
	public static final int		PROVISION					= 10;
	public static final int		EMERGENCY_STARTED			= 11;
	public static final int		EMERGENCY_OVER				= 12;

	public static final int		COMMAND_ACKNOWLEDGEMENT		= 14;
	public static final int		DEVICE_STATE				= 15;
	public static final int		DRIVER_TO_EMPLOYEE_CALL		= 16;
	public static final int		DEVICE_EVENT_DATA			= 17;
	public static final String	DEFAULT_DATA_STRING			= "NA";
	public static final int		TRIP_ACCEPTANCE_RESPONSE	= 18;

	public static final int		DUTY_START					= 2;
	public static final int		DUTY_END					= 3;
	public static final int		TRIP_START					= 4;
	public static final int		TRIP_END					= 5;
	public static final int		LOCATION_UPDATE				= 1;
	private int					responseCode;
	private STW_GPSLocation		gpsLocation;
	private STW_GPSLocation		networkLocation;
	private String				smsCode;
	/**
	 * Package-private, so same-package code such as main in PlatformSMSCommandParser can read it
	 * directly.
	 */
	String						data;
	public static final int		EMPLOYEE_PICKUP				= 6;
	public static final int		EMPLOYEE_SIGN_OFF				= 7 ;
	public static final int		GEOFENCE_HIT				= 8;
	public static final int		GEOFENCE_MISS				= 9;
	
	
	
	public SMSNotification()
	{
	}


	public String getData()
	{
		return data;
	}


	public STW_GPSLocation getGpsLocation()
	{
		return gpsLocation;
	}

	public STW_GPSLocation getNetworkLocation()
	{
		return networkLocation;
	}

	// Compare the GPS timestamp and Network timestamp and return the most
	// recent.
	public STW_GPSLocation getRecentLocation()
	{
		// A latitude of exactly 0.0 counts as no fix. When both fixes are present, the later
		// timestamp wins; equal timestamps pick the network fix because after is strict. If both
		// latitudes are 0.0, the network location is returned. Both locations must be non-null.
		if (gpsLocation.getLatitude() != 0.0 && networkLocation.getLatitude() != 0.0)
		{
			return gpsLocation.getDateTime().after(networkLocation.getDateTime()) ? gpsLocation : networkLocation;
		}
		else if (gpsLocation.getLatitude() == 0.0) { return networkLocation; }
		else if (networkLocation.getLatitude() == 0.0) { return gpsLocation; }
		return gpsLocation;
	}


	public int getResponseCode()
	{
		return responseCode;
	}

	public String getSmsCode()
    {
    	return smsCode;
    }

    
	public void setData(String data)
	{
		this.data = data;
	}

	public void setGpsLocation(STW_GPSLocation sTW_GPSLocation)
	{
		this.gpsLocation = sTW_GPSLocation;
	}

	public void setNetworkLocation(STW_GPSLocation sTW_GPSLocation)
	{
		this.networkLocation = sTW_GPSLocation;
	}

	public void setResponseCode(int responseCode)
	{
		this.responseCode = responseCode;
	}

	public void setSmsCode(String smsCode)
	{
		this.smsCode = smsCode;
	}

	/**
	 * Stores every argument as given, with no null checks.
	 */
	public SMSNotification(String smsCode, int responseCode, STW_GPSLocation gpsLocation, STW_GPSLocation networkLocation, String data)
	{
		super();
		this.smsCode = smsCode;
		this.responseCode = responseCode;
		this.gpsLocation = gpsLocation;
		this.networkLocation = networkLocation;
		this.data = data;
	}
}
