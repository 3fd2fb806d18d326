/*
 * Holds three strings describing a device (additional properties, uuid and IMEI), set either
 * through the three-argument constructor or through the setters.
 */
package com.pelmevan.et.vc;

public class VCDeviceInformation {
	
	private String additionalProperties;
	private String uuid;
	private String imei;
	
	// Getter/Setter
	public String getAdditionalProperties() {
		return additionalProperties;
	}
	public String getImei() {
		return imei;
	}
	public String getUuid() {
		return uuid;
	}
	public void setAdditionalProperties(String additionalProperties) {
		this.additionalProperties = additionalProperties;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	// CTOR
	public VCDeviceInformation() {
	}
	/**
	 * Arguments come in the order additional properties, uuid, IMEI. All three are Strings, so a
	 * call with them swapped still compiles.
	 */
	public VCDeviceInformation(String strAdditional, String strUuid,
			String strImei){
	    this.additionalProperties = strAdditional;
	    this.uuid = strUuid;
	    this.imei = strImei;	
	}
}
