/*
 * Converts device state and server commands to and from compact SMS text. Device state is twelve
 * numbers joined by '*' in a fixed order, and the encoder and decoder must share that order.
 * Commands are '$'-separated key#value fields followed by a ",,PLATFORM" footer, which
 * removeFooter strips off before decodeSMSCommand reads the body. main decodes a sample
 * notification through SMSNotificationParser and then encodes and decodes one command.
 */
package com.pelmevan.pc.sms;

import com.pelmevan.data.sms.SMSCommandParser;
import com.pelmevan.pc.appstate.DeviceState;
import com.pelmevan.pc.command.ServerCommand;

public class PlatformSMSCommandParser extends SMSCommandParser
{

	/**
	 * Footer marker that encodeSMSCommand appends after ",," and that removeFooter requires.
	 */
	private static final String	LAST_TOKEN	= "PLATFORM";

	

	/**
	 * Expects at least twelve '*'-separated numeric fields; fewer throws
	 * ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException. Flags are true
	 * only for "1", so "2" decodes as false. Fields 0 and 10 both set pendingRequests, so the
	 * value from field 10 is the one kept.
	 */
	public static DeviceState decodeDeviceState(String string)
	{
		DeviceState deviceState = new DeviceState();
		String[] states = string.split("\\*");
		deviceState.setPendingRequests(Integer.parseInt(states[0]));
		deviceState.setBatteryLevel(Integer.parseInt(states[1]));
		deviceState.setBatteryTemperature(Integer.parseInt(states[2]));
		deviceState.setPowerConnected(Integer.parseInt(states[3]) == 1 ? true : false);
		deviceState.setSleepModeOn(Integer.parseInt(states[4]) == 1 ? true : false);
		deviceState.setGPRSState(Integer.parseInt(states[5]));
		deviceState.setAeroplaneModeOn(Integer.parseInt(states[6]) == 1 ? true : false);
		deviceState.setGPSOn(Integer.parseInt(states[7]) == 1 ? true : false);
		deviceState.setLastSuccessFullTime(Long.parseLong(states[8]));
		deviceState.setFailureCount(Integer.parseInt(states[9]));
		deviceState.setPendingRequests(Integer.parseInt(states[10]));
		deviceState.setPowerMode(Integer.parseInt(states[11]));
		return deviceState;
	}

	/**
	 * Every '$' field must contain '#', otherwise keyAndValue[1] throws. Limit -1 keeps an empty
	 * value such as "d#" as "". Unknown keys are skipped, and a repeated key overwrites the
	 * earlier one. Strip the footer first: the last field of an encoded command is
	 * "a#1,,PLATFORM", whose value is not "1", so acknowledge would read false.
	 */
	public static ServerCommand decodeSMSCommand(String string) {
	   
		ServerCommand command = new ServerCommand();
		String[] fields = string.split("\\$");
		
		for(String field : fields)
		{
			String[] keyAndValue = field.split("\\#", -1);
			String key = keyAndValue[0];
			String value = keyAndValue[1];
	
			if(key.equals("i"))
			{
				command.setId(Integer.parseInt(value));
			}
			else if(key.equals("t"))
			{
				command.setType(Integer.parseInt(value));
			}
			else if(key.equals("d"))
			{
				command.setCommandData(value);
			}
			else if(key.equals("a"))
			{
				if(value.equals("1"))
					command.setAcknowledge(true);
				else
					command.setAcknowledge(false);
					
			}
		}
		return command;
	}

	/**
	 * pendingRequests is written at both position 0 and position 10, so the output fills the
	 * twelve slots that decodeDeviceState reads. There is no trailing separator.
	 */
	public static String encodeDeviceState(DeviceState deviceState)
	{
		String deviceStateStr = "";
		deviceStateStr += deviceState.getPendingRequests()+"*";
		deviceStateStr += deviceState.getBatteryLevel()+"*";
		deviceStateStr += deviceState.getBatteryTemperature()+"*";
		deviceStateStr += (deviceState.isPowerConnected()?1: 0)+"*";
		deviceStateStr += (deviceState.isSleepModeOn()?1:0)+"*";
		deviceStateStr += deviceState.getGPRSState()+"*";
		deviceStateStr += (deviceState.isAeroplaneModeOn()?1:0)+"*";
		deviceStateStr += (deviceState.isGPSOn()?1:0)+"*";
		deviceStateStr += deviceState.getLastSuccessFullTime()+"*";
		deviceStateStr += deviceState.getFailureCount()+"*";
		deviceStateStr += deviceState.getPendingRequests()+"*";
		deviceStateStr += deviceState.getPowerMode();
		return deviceStateStr;
	}
	
	/**
	 * For id 1, type 1814, data "x" and acknowledge set, the result is
	 * "i#1$t#1814$d#x$a#1,,PLATFORM". Null command data is written as the text "null".
	 */
	public static String encodeSMSCommand(ServerCommand serverCommand)
	{
		String smsCommand = "";
		smsCommand+="i#"+serverCommand.getId()+"$";
		smsCommand+="t#"+serverCommand.getType()+"$";
		smsCommand+="d#"+serverCommand.getCommandData()+"$";
		smsCommand+="a#"+(serverCommand.isAcknowledge() ? 1: 0);
		smsCommand+=",,"+LAST_TOKEN;
		return smsCommand;
	}

	public static void main(String[] args)
	{
		String s = "boneblr $r#11$g#a%17.234567&o%17.234567&t%1363943848011&$n#a%17.234567&o%17.234567&t%1363943848011&$d#c6d5bb2b-9aa9-4ae3-8bc0-7b2f2e2adc60*1363943988009*";
		SMSNotification decodeSMSResponse = SMSNotificationParser.decodeSMSResponse(s);
		
		SMSNotificationParser.decodeEmergencyDetails(decodeSMSResponse.data, decodeSMSResponse.getResponseCode());
		
		ServerCommand serverCommand = new ServerCommand(1, 1814, "c6d5bb2b-9aa9-4ae3-8bc0-7b2f2e2adc60");
		serverCommand.setAcknowledge(true);
		
		String encodeSMSCommand = PlatformSMSCommandParser.encodeSMSCommand(serverCommand);
		System.out.println(encodeSMSCommand);
		
		PlatformSMSCommandParser.decodeSMSCommand(encodeSMSCommand);
	}

	/**
	 * Returns null unless the text splits on ",," into exactly two parts with the second equal to
	 * PLATFORM, so a ",," inside the body also yields null. For example, "i#1$a#1,,PLATFORM" gives
	 * "i#1$a#1".
	 */
	public static String removeFooter(String text) {
		String[] messageAndFooter = text.split(",,");
		if(messageAndFooter.length == 2)
		{
			if(messageAndFooter[1].equals(LAST_TOKEN))
			{
				return messageAndFooter[0];
			}
		}
		return null;
	}
}
