/*
 * Holds a destination record: an id, a display name, a coordinate string and an optional map of
 * extra string properties, set through constructors and read or replaced through plain accessors.
 */
package com.pelmevan.et.provisioning;

import java.util.HashMap;

public class Destination {
	private String id;
	private String name;
	private String geocords;
	private HashMap<String, String> propertiesMap;

	public Destination(String id, String name, String geocords,
			HashMap<String, String> propertiesMap) {
		super();
		this.id = id;
		this.name = name;
		this.geocords = geocords;
		this.propertiesMap = propertiesMap;
	}

	public String getGeocords() {
		return geocords;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public HashMap<String, String> getPropertiesMap() {
		return propertiesMap;
	}

	public void setGeocords(String geocords) {
		this.geocords = geocords;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPropertiesMap(HashMap<String, String> propertiesMap) {
		this.propertiesMap = propertiesMap;
	}

	/**
	 * Leaves propertiesMap null; there is no id setter, so the id is fixed by whichever
	 * constructor runs.
	 */
	public Destination(String guid, String name, String geocords) {
		super();
		this.id = guid;
		this.name = name;
		this.geocords = geocords;
	}

}
