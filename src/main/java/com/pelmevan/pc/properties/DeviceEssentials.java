/*
 * Serializable holder for four device identity strings: platform version, IMEI, SIM serial number
 * and network. The no-argument constructor leaves all of them null, and the four-argument
 * constructor fills all of them. The fields are public, so the getters and setters are only one
 * way to reach the same values.
 */
package com.pelmevan.pc.properties;

import java.io.Serializable;

public class DeviceEssentials implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String             platformVersion;
	public String             IMEI;
	public String             simSerialNumber;
	public String             network;
	
	public DeviceEssentials()
	{
	}
	
	/**
	 * getIEMI and setIEMI both read and write the IMEI field.
	 */
	public String getIEMI()
	{
		return IMEI;
	}

	public String getNetwork()
	{
		return network;
	}

	public String getPlatformVersion()
	{
		return platformVersion;
	}

	public String getSimSerialNumber()
	{
		return simSerialNumber;
	}

	public void setIEMI(String iMEI)
	{
		IMEI = iMEI;
	}

	public void setNetwork(String network)
	{
		this.network = network;
	}

	public void setPlatformVersion(String platformVersion)
	{
		this.platformVersion = platformVersion;
	}

	public void setSimSerialNumber(String simSerialNumber)
	{
		this.simSerialNumber = simSerialNumber;
	}

	/**
	 * Arguments come in the order IMEI, network, SIM serial, platform version, which is not the
	 * field declaration order, so positional callers must follow this parameter list.
	 */
	public DeviceEssentials(String iMEI, String network, String simSerialNumber,String platformVersion)
	{
		
		IMEI = iMEI;
		this.network = network;
		this.simSerialNumber = simSerialNumber;
		this.platformVersion = platformVersion;
	}

}
