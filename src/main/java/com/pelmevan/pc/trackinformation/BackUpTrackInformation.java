package com.pelmevan.pc.trackinformation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds back up information related to the current duty: the duty
 * information, its legs and the transactional data associated with it.
 */
public class BackUpTrackInformation {

	/**
	 * Contains current duty information
	 * */
	private TrackInformation dutyInfo;

	/**
	 * Legs of the current duty.
	 * */
	private ArrayList<LegInformation> legs = new ArrayList<LegInformation>();

	/**
	 * This includes transactional data associated with particular duty. This 
	 * is a map, it may contain more than one value for a single key.
	 * */
	private HashMap<String,ArrayList<String>> employeeTransData = new HashMap<String, ArrayList<String>>();

	public TrackInformation getDutyInfo() {
		return dutyInfo;
	}

	public ArrayList<LegInformation> getLegs() {
		return legs;
	}

	public void setDutyInfo(TrackInformation dutyInfo) {
		this.dutyInfo = dutyInfo;
	}

	/**
	 * Appends a leg to the list of legs.
	 * @param legInf leg to add
	 */
	public void setLegInformatin(LegInformation legInf) {
		// Appends rather than replaces, so calling it twice with the same leg stores it twice.
		legs.add(legInf);
	}

	/**
	 * Replaces the whole list with the caller's list object, so later changes by either side are
	 * seen by both.
	 */
	public void setLegs(ArrayList<LegInformation> legs) {
		this.legs = legs;
	}

	/**
	 * Appends a transactional data entry under the given employee.
	 * @param employee_guid key of the entry list
	 * @param data entry to append
	 */
	public void addBusinessData(String employee_guid, String data) {
		// A missing key starts a new list, so the first entry for an employee is never lost.
		ArrayList<String> updates = employeeTransData.get(employee_guid);
		if( updates == null ) updates = new ArrayList<String>();
		updates.add(data);
		// Putting the list back is only needed for a new list; an existing list was already
		// changed in place.
		employeeTransData.put(employee_guid, updates);
	}
}
