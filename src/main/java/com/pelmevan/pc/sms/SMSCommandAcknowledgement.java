/*
 * Serializable record of a command acknowledgement: id, acknowledgement type, received info text
 * and received time. Both constructors stamp receivedTime with the current clock. The setter, or
 * decodeAcknowledgeMent in SMSNotificationParser when a time is present, can later replace that
 * time.
 */
package com.pelmevan.pc.sms;

import java.io.Serializable;
import java.util.Date;

public class SMSCommandAcknowledgement implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	public static final String	NO_INFO				= "NA";
	private int					id;
	private int					ackType;
	private String				receivedInfo;
	private Date				receivedTime;

	public SMSCommandAcknowledgement(int id, int ackType, String receivedInfo)
	{
		super();
		this.id = id;
		this.ackType = ackType;
		this.receivedInfo = receivedInfo;
		receivedTime = new Date();
	}

	public int getAcknowledgementType()
	{
		return ackType;
	}

	public int getId()
	{
		return id;
	}

	public String getReceivedInfo()
	{
		return receivedInfo;
	}

	public Date getReceivedTime()
	{
		return receivedTime;
	}

	public void setAcknowledgementType(int ackType)
	{
		this.ackType = ackType;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setReceivedInfo(String receivedInfo)
	{
		this.receivedInfo = receivedInfo;
	}

	public void setReceivedTime(Date receivedTime)
	{
		this.receivedTime = receivedTime;
	}

	/**
	 * Leaves id and ackType at 0 and receivedInfo null until they are set.
	 */
	public SMSCommandAcknowledgement()
	{
		receivedTime = new Date();
	}
}
