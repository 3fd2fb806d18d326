/*
 * Models a command the server sends to a device: an id, a numeric type chosen from the constants
 * below, a free-form data string, an acknowledge flag, a buid and an app type. Gson can turn a
 * JSON array into a list of these through the shared list type, and the class is Serializable so a
 * command can be stored or passed as a whole. Each constructor fills a different subset of fields,
 * and any field it does not set keeps its Java default.
 */
package com.pelmevan.pc.command;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A command sent from the server to the device, identified by its type code.
 */
public class ServerCommand implements Serializable {
	/**
	 * Gson needs this token to deserialize a generic ArrayList of commands, because the element
	 * type is erased at runtime.
	 */
	public static Type commandListType = new com.google.gson.reflect.TypeToken<ArrayList<ServerCommand>>() {
	}.getType();
	/**
	 * Type codes fall in three bands, the 1700s, 1800s and 1900s, and 1806 is not assigned in the
	 * 1800s band.
	 */
	public static final int INSTALLER_COMMAND_SHELL = 1701;
	public static final int INSTALLER_COMMAND_WAIT = 1702;
	public static final int UPDATE_PLATFORM_PROPERTIES = 1801;
	public static final int UPDATE_BUSINESS_PROPERTIES = 1802;
	public static final int ADD_GEOFENCE = 1803;
	public static final int REMOVE_GEOFENCE = 1804;
	public static final int DELETE_DUTY_BACKUP = 1805;
	public static final int GET_CURRENT_LOCATION = 1807;
	public static final int RESET_NETWORK = 1808;
	public static final int REMOTE_WAKEUP = 1809;
	public static final int REBOOT = 1810;
	public static final int GET_DEVICE_STATE = 1811;
	public static final int UPDATE_CELL_ID = 1812;
	public static final int EMERGENCY_START_RECEIVED = 1813;
	public static final int EMERGENCY_DISARM = 1814;
	public static final int EMERGENCY_OVER_RECEIVED = 1815;
	public static final int RESEND_PHONE_NUMBER = 1816;
	public static final int PLAY_AUDIO_COMMAND = 1817;
	public static final int RESET_APN = 1818;
	public static final int ADD_PLANNED_TRIP = 1901;
    public static final int UPDATE_PLANNED_TRIP = 1902;
    public static final int CANCEL_PLANNED_TRIP = 1903;
    public static final int UPDATE_EMPLOYEE_CACHE = 1904;
    public static final int UPDATE_BUSINESS_RUNTIME_PROPERTIES = 1905;
    public static final int CAB_STATUS_CHANGED = 1906;
    
	private static final long serialVersionUID = 1L;
	protected int appType;
	protected int id;
	protected String commandData;
	protected int type;
	protected boolean acknowledge;
	protected String buid;

	public int getAppType() {
		return appType;
	}

	public String getBuid() {
		return buid;
	}

	public String getCommandData() {
		return commandData;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public boolean isAcknowledge() {
		return acknowledge;
	}

	public void setAcknowledge(boolean acknowledge) {
		this.acknowledge = acknowledge;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}

	public void setCommandData(String commandData) {
		this.commandData = commandData;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Joins id, type and data with commas, for example 5,1810,null when no data was set.
		return id + "," + type + "," + commandData;
	}    

	public ServerCommand() {
	}

	public ServerCommand(int id) {
		this.id = id;
	}

	public ServerCommand(int id, int type, String commandData) {
		this.id = id;
		this.type = type;
		this.commandData = commandData;
	}

	/**
	 * Leaves id at 0, so such a command carries no id until setId is called.
	 */
	public ServerCommand(String commandData, int type, boolean acknowledge) {
		this.commandData = commandData;
		this.type = type;
		this.acknowledge = acknowledge;
	}

	public ServerCommand(int id, int type, String commandData, int appType) {
		this.id = id;
		this.type = type;
		this.commandData = commandData;
		this.appType = appType;
	}

	/**
	 * Copies all six instance fields, so the copy can then be changed through its setters without
	 * touching the source.
	 */
	public ServerCommand(ServerCommand command) {
		this.id = command.id;
		this.type = command.type;
		this.commandData = command.commandData;
		this.acknowledge = command.acknowledge;
		this.buid = command.buid;
		this.appType = command.appType;
	}
}
