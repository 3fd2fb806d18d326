/*
 * Pairs a WebRequest with an integer priority and an optional ASMSRequest so they travel together
 * as one Serializable unit. File name, payload bytes and response handling all delegate to the
 * wrapped WebRequest.
 */
package com.rallevik.driver.lite.models;

import com.pelmevan.data.communication.WebResponse;
import com.pelmevan.data.error.MISPlatformException;

import java.io.IOException;
import java.io.Serializable;

public class ASMSWebRequest implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until setWebRequest is called; getFileName, getPayLoadBytes and setResponse dereference
	 * it, so calling them first throws NullPointerException.
	 */
	private WebRequest webRequest;
	private int priorityLevel;
	private ASMSRequest smsRequest;

	/**
	 * Only the priority is set here; both requests start null.
	 */
	public ASMSWebRequest(int pPriorityLevel)
	{
		priorityLevel = pPriorityLevel;
	}

	public String getFileName()
	{
		return webRequest.getFileName();
	}

	public byte[] getPayLoadBytes() throws MISPlatformException, IOException
	{
		return webRequest.getPayLoad().getPayLoadBytes();
	}

	public int getPriorityLevel()
	{
		return priorityLevel;
	}

	/**
	 * @return the smsRequest
	 */
	public ASMSRequest getSMSRequest()
	{
		return smsRequest;
	}

	public WebRequest getWebRequest()
	{
		return webRequest;
	}

	public void setResponse(WebResponse pResponse)
	{
		webRequest.setResponse(pResponse);
	}

	/**
	 * @param smsRequest
	 *            the smsRequest to set
	 */
	public void setSMSRequest(ASMSRequest smsRequest)
	{
		this.smsRequest = smsRequest;
	}

	public void setWebRequest(WebRequest pWebRequest)
	{
		webRequest = pWebRequest;
	}
}
