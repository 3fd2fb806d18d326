/*
 * Holds a cab's GUID, registration number and display id as strings, set through the
 * three-argument constructor or the setters.
 */
package com.pelmevan.et.vc;

public class VirtualCabInformation {
	
	private String cabGuid;
	private String cabRegnNumber;
	private String cabDisplayId;
	
	public VirtualCabInformation() {
	}

	public String getCabDisplayId() {
		return cabDisplayId;
	}

	public String getCabGuid() {
		return cabGuid;
	}

	public String getCabRegnNumber() {
		return cabRegnNumber;
	}

	public void setCabDisplayId(String cabDisplayId) {
		this.cabDisplayId = cabDisplayId;
	}

	public void setCabGuid(String cabGuid) {
		this.cabGuid = cabGuid;
	}

	public void setCabRegnNumber(String cabRegnNumber) {
		this.cabRegnNumber = cabRegnNumber;
	}

	/**
	 * Arguments come in the order GUID, registration number, display id. All three are Strings, so
	 * a call with them swapped still compiles.
	 */
	public VirtualCabInformation(String cabGuid, String cabRegnNumber,
			String cabDisplayId){
		this.cabGuid = cabGuid;
		this.cabRegnNumber = cabRegnNumber;
		this.cabDisplayId = cabDisplayId;
	}
}
