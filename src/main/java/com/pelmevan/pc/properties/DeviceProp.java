/*
 * Serializable key/value pair tagged with an int property type, where the shown constants are 1
 * for CONFIG and 2 for RUNTIME. Two Gson Type values are built once, so callers can deserialize
 * JSON into ArrayList<DeviceProp> or List<DeviceProp> without repeating the TypeToken idiom.
 */
package com.pelmevan.pc.properties;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DeviceProp implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String             key;
	public String             value;
	public int                propertyType;
	
	public static final int   CONFIG        = 1;
	public static final int   RUNTIME       = 2;
	/**
	 * The empty anonymous subclass captures the generic argument, so getType returns the full
	 * parameterized type and not the raw ArrayList.
	 */
	public static final Type  devicePropArrayListType     = new TypeToken<ArrayList<DeviceProp>>()
		                                                  {
		                                                  }.getType();
	public static final Type	devicePropListType     = new TypeToken<List<DeviceProp>>()
		                                                  {
		                                                  }.getType();
	public DeviceProp()
	{
		
	}
	public String getKey()
	{
		return key;
	}
	
	public String getValue()
	{
		return value;
	}
	
	/**
	 * The third argument is stored as propertyType unchanged; nothing checks it against CONFIG or
	 * RUNTIME.
	 */
	public DeviceProp(String key, String value, int propertyTypeRuntime)
	{
		this.key = key;
		this.value = value;
		this.propertyType = propertyTypeRuntime;
	}
}
