/*
 * Text codec for SMS notifications and the payloads carried in their data field. A notification is
 * the SMS code plus a space, then '$'-separated key#value fields r, g, n and d. Locations and
 * acknowledgements use '&'-separated key%value pairs. Call requests, emergencies, trip acceptances
 * and name lists use '*'-separated positional fields. Each encode method writes text that its
 * decode partner splits on the same separators, so a separator character inside a value breaks the
 * round trip. Most decoders index split results directly, so missing or non-numeric fields throw.
 */
package com.pelmevan.pc.sms;

import com.pelmevan.data.location.STW_GPSLocation;
import com.pelmevan.pc.call.CallRequestInfo;
import com.pelmevan.pc.emergency.PanicSession;
import com.pelmevan.pc.trip.TripAcceptanceInfo;
import com.pelmevan.pc.trip.TripAcceptanceResponse;

import java.util.ArrayList;
import java.util.Date;

public class SMSNotificationParser
{

	/**
	 * '$' and '*' are regex metacharacters, which is why splits on them are prefixed with "\\".
	 */
	private static final String FIELD_SEPARATOR				= "$";
	private static final String VALUE_SEPARATOR				= "#";
	public static final String TERTIARY_SEPARATOR			= "*";
	/**
	 * '&' and '%' have no special meaning in a regex, so decodeLocation splits on them unescaped;
	 * decodeAcknowledgeMent escapes '&' anyway, and both forms work.
	 */
	private static final String	DATA_FIELD_SEPARATOR		= "&";
	private static final String	DATA_VALUE_SEPARATOR		= "%";
	/**
	 * Split limit for a notification: at most five pieces, so any '$' inside the last (data) piece
	 * stays in the data. In main's sample, the code, r, g, n and d make exactly five pieces.
	 */
	public static final int NUMBER_OF_FIELDS_IN_NOTIFICATION = 5;


	/**
	 * Needs at least three '*' fields; a fourth field, if present, becomes the mobile number.
	 */
	public static CallRequestInfo decodeCallRequestInfo(String callRequestString)
	{
		String[] fields = callRequestString.split("\\"+TERTIARY_SEPARATOR);
		CallRequestInfo callRequestInfo = new CallRequestInfo();
		callRequestInfo.setTripUUID(fields[0]);
		callRequestInfo.setStwid(Integer.parseInt(fields[1]));
		callRequestInfo.setTimeOfCall(Long.parseLong(fields[2]));
		if(fields.length > 3)
			callRequestInfo.setMobileNumber(fields[3]);
		return callRequestInfo;
		
	}
	
	/**
	 * Field 0 is the session UUID. Field 1 becomes the end time for EMERGENCY_OVER and the start
	 * time for EMERGENCY_STARTED, and is ignored for other codes. In main's sample, code 11 with
	 * data "c6d5...*1363943988009*" sets start time 1363943988009.
	 */
	public static PanicSession decodeEmergencyDetails(String emergencyDetails,
	                                                int responseCode)
	{
		String[] fields = emergencyDetails.split("\\"+TERTIARY_SEPARATOR);
		PanicSession panicSession = new PanicSession();
		panicSession.setUuid(fields[0]);
		if(responseCode == SMSNotification.EMERGENCY_OVER)
		{
			//terminated
			panicSession.setEndTime(Long.parseLong(fields[1]));
		}
		else if(responseCode == SMSNotification.EMERGENCY_STARTED)
		{
			//started
			panicSession.setStartTime(Long.parseLong(fields[1]));
		}
		return panicSession;
	}

	/**
	 * Each '&' piece must hold '%' followed by a non-empty value: split drops the trailing empty
	 * string, so "a%" leaves index 1 missing and throws. Unknown keys are ignored, and missing
	 * keys keep their defaults. "a%17.2&o%17.2&t%1363943848011&" yields three pieces because the
	 * empty piece after the last '&' is dropped.
	 */
	private static STW_GPSLocation decodeLocation(String locationString)
	{
		STW_GPSLocation location = new STW_GPSLocation();
		String[] fields = locationString.split(DATA_FIELD_SEPARATOR);
		for(String field : fields)
		{
			String[] keyAndValue = field.split(DATA_VALUE_SEPARATOR);
			String key = keyAndValue[0];
			String value = keyAndValue[1];
			
			if(key.equals("a"))
			{
				location.setLatitude(Double.valueOf(value));
			}
			else if(key.equals("o"))
			{
				location.setLongitude(Double.valueOf(value));
			}
			else if(key.equals("t"))
			{
				location.setTimeStamp(new Date(Long.parseLong(value)));
			}
		}
		return location;
	}
	
	
	/**
	 * Trailing empty strings are dropped, so encodeNames output decodes back to the same list.
	 * Empty names at the end are lost, and an empty input gives a list holding one empty string.
	 */
	public static ArrayList<String> decodeNames(String string) {
		ArrayList<String> names = new ArrayList<String>();
		String[] split = string.split("\\"+TERTIARY_SEPARATOR);
		for (int i = 0; i < split.length; i++) {
			names.add(split[i]);
		}
		return names;
	}
	
	/**
	 * A piece with no '#' is trimmed and becomes the SMS code, e.g. "boneblr " becomes "boneblr".
	 * Keys other than r, g, n and d are skipped, and a later piece overwrites an earlier one with
	 * the same key. The value is only the text between the first and second '#', so any further
	 * '#' in the data is dropped.
	 */
	public static SMSNotification decodeSMSResponse(String notification)
	{
		SMSNotification smsNotification = new SMSNotification() ;
		String[] messages = notification.split("\\" + FIELD_SEPARATOR, NUMBER_OF_FIELDS_IN_NOTIFICATION);
		for (String msessage : messages)
		{
			String[] split = msessage.split("\\" + VALUE_SEPARATOR, -1);
			if(split.length == 1)
			{
				smsNotification.setSmsCode(split[0].trim());
				continue;
			}
			else
			{
				//more than 1 value string in the array. 
				String key = split[0];
				String value = split[1];
				if (key.equals("r"))
				{
					// its the response code
					smsNotification.setResponseCode(Integer.parseInt(value));
				}
				else if (key.equals("g"))
				{
					// GPS
					STW_GPSLocation gpsLoc = decodeLocation(value);
					// Tags this fix with type 1; network fixes get 2.
					gpsLoc.setType(1);
					smsNotification.setGpsLocation(gpsLoc);
				}
				else if (key.equals("n"))
				{
					// network
					STW_GPSLocation networkLoc = decodeLocation(value);
					networkLoc.setType(2);
					smsNotification.setNetworkLocation(networkLoc);
				}
				else if (key.equals("d"))
				{
					smsNotification.setData(value);
				}	
			}
		}
		return smsNotification;
	}

	/**
	 * Four '*' fields in the order trip UUID, cab GUID, response name, time. Field 2 must match a
	 * TripAcceptanceResponse constant name exactly, or valueOf throws IllegalArgumentException.
	 */
	public static TripAcceptanceInfo decodeTripAcceptanceInfo(String tripAcceptanceResponse)
    {
		String[] fields = tripAcceptanceResponse.split("\\"+TERTIARY_SEPARATOR);
		TripAcceptanceInfo tripAcceptanceInfo = new TripAcceptanceInfo();
		tripAcceptanceInfo.setTripUUID(fields[0]);
		tripAcceptanceInfo.setCabGuid(fields[1]);
		tripAcceptanceInfo.setResponse(TripAcceptanceResponse.valueOf(fields[2]));
		tripAcceptanceInfo.setTimeOfAction(Long.parseLong(fields[3]));
		
		return tripAcceptanceInfo;
    }
	
	/**
	 * Uses the same key%value scheme as locations, with keys i, c, r and t. receivedTime keeps its
	 * construction time unless a t pair is present. An empty value such as "r%" throws, because
	 * split drops the empty value.
	 */
	public static SMSCommandAcknowledgement decodeAcknowledgeMent(String ackMentString)
	{	
		String[] fields = ackMentString.split("\\"+DATA_FIELD_SEPARATOR);
		SMSCommandAcknowledgement ackMent = new SMSCommandAcknowledgement();
		
		for(String field : fields)
		{
			String[] keyAndValue = field.split(DATA_VALUE_SEPARATOR);
			String key = keyAndValue[0];
			String value = keyAndValue[1];
			if(key.equals("i"))
			{
				ackMent.setId(Integer.parseInt(value));
			}
			else if(key.equals("c"))
			{
				ackMent.setAcknowledgementType(Integer.parseInt(value));
			}
			else if(key.equals("r"))
			{
				ackMent.setReceivedInfo(value);
			}
			else if(key.equals("t"))
			{
				ackMent.setReceivedTime(new Date(Long.parseLong(value)));
			}
		}
		return ackMent;
	}

	public static String encodeCallRequestInfo(CallRequestInfo callRequestInfo)
    {
	    String callRequestString = "";
	    callRequestString+=(callRequestInfo.getTripUUID()+TERTIARY_SEPARATOR);
	    callRequestString+=(callRequestInfo.getStwid()+TERTIARY_SEPARATOR);
	    callRequestString+=(callRequestInfo.getTimeOfCall()+TERTIARY_SEPARATOR);
	    // A null mobile number is written as an empty field, which the decoder leaves unset.
	    callRequestString+=((callRequestInfo.getMobileNumber() != null ? callRequestInfo.getMobileNumber() : "")+TERTIARY_SEPARATOR);
	    return callRequestString;
    }
	
	/**
	 * When the code is neither EMERGENCY_STARTED nor EMERGENCY_OVER, only the UUID is written, and
	 * decodeEmergencyDetails then reads only field 0.
	 */
	public static String encodeEmergencyDetails(PanicSession session,
	                                           int responseCode)
	{
		String panicSession = "";
		panicSession += session.getUuid()+TERTIARY_SEPARATOR;
		if(responseCode == SMSNotification.EMERGENCY_OVER)
		{
			//terminated
			panicSession += session.getEndTime()+TERTIARY_SEPARATOR;
		}
		else if(responseCode == SMSNotification.EMERGENCY_STARTED)
		{
			//started
			panicSession += session.getStartTime()+TERTIARY_SEPARATOR;
		}
	return panicSession;
	}

	/**
	 * The output ends with '&', which decodeLocation's split discards.
	 */
	private static String encodeLocation(STW_GPSLocation location)
	{
		String locationString = "";
		locationString+="a"+ DATA_VALUE_SEPARATOR+location.getLatitude()+DATA_FIELD_SEPARATOR;
		locationString +="o"+ DATA_VALUE_SEPARATOR+location.getLongitude()+DATA_FIELD_SEPARATOR;
		locationString +="t"+ DATA_VALUE_SEPARATOR+location.getDateTime().getTime()+DATA_FIELD_SEPARATOR;
		return locationString;
	}
	
	public static String encodeNames(ArrayList<String> names) {
		String namesList = "";
		for (int i = 0; i < names.size(); i++) {
			namesList += names.get(i) + TERTIARY_SEPARATOR;
		}
		return namesList;
	}
	/**
	 * Inverse of decodeSMSResponse: the space after the SMS code is trimmed off again by the
	 * decoder. Both locations must be set, because encodeLocation dereferences them. Data goes
	 * last so that the five-piece split keeps any '$' inside it.
	 */
	public static String encodeSMSResponse(SMSNotification smsNotification)
	{

		String notification = smsNotification.getSmsCode()+" "+FIELD_SEPARATOR;
		notification += "r"+VALUE_SEPARATOR + smsNotification.getResponseCode()+FIELD_SEPARATOR;
		notification += "g"+VALUE_SEPARATOR + encodeLocation(smsNotification.getGpsLocation())+FIELD_SEPARATOR;
		notification += "n"+VALUE_SEPARATOR + encodeLocation(smsNotification.getNetworkLocation())+FIELD_SEPARATOR;
		notification += "d"+VALUE_SEPARATOR + smsNotification.getData();
		return notification;
	}

	public static String encodeTripAcceptanceInfo(TripAcceptanceInfo tripAcceptanceInfo)
    {
	    String tripAcceptanceResponse = "";
	    
	    tripAcceptanceResponse += tripAcceptanceInfo.getTripUUID() + TERTIARY_SEPARATOR;
	    tripAcceptanceResponse += tripAcceptanceInfo.getCabGuid() + TERTIARY_SEPARATOR;
	    // Writes the enum constant's name so that decodeTripAcceptanceInfo can rebuild it with
	    // valueOf.
	    tripAcceptanceResponse += tripAcceptanceInfo.getResponse().name() + TERTIARY_SEPARATOR;
	    tripAcceptanceResponse += tripAcceptanceInfo.getTimeOfAction() + TERTIARY_SEPARATOR;
	    
	    return tripAcceptanceResponse;
    }

	/**
	 * A null received info is written as the text "null" and decodes back as that string, not as
	 * null.
	 */
	public static String encodeAcknowledgeMent(
            SMSCommandAcknowledgement ackment) {
		String ackMentString = "";
		ackMentString+="i"+DATA_VALUE_SEPARATOR+ackment.getId() + DATA_FIELD_SEPARATOR;
		ackMentString+="c"+DATA_VALUE_SEPARATOR+ackment.getAcknowledgementType() + DATA_FIELD_SEPARATOR;
		ackMentString+="r"+DATA_VALUE_SEPARATOR+ackment.getReceivedInfo() + DATA_FIELD_SEPARATOR;
		ackMentString+="t"+DATA_VALUE_SEPARATOR+ackment.getReceivedTime().getTime() + DATA_FIELD_SEPARATOR;
		
		return ackMentString;
	}
	
	
}
