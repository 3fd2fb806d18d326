/*
 * Reports a device's progress on one server command, keyed by commandId, with a status from the
 * constants below, an action string and the time the response object was created.
 */
package com.pelmevan.pc.command;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class ServerCommandResponse {
	public static final String DEFAULT_RESPONSE = "";
	/**
	 * Status codes run from 1 to 4; a new response starts with status 0, which none of them uses.
	 */
	public static final int DOWNLOADED = 1;
	public static final int SUCCESS = 2;
	public static final int FAILURE = 3;
	public static final int IN_PROCESS = 4;
	public static final Type commandListType = new com.google.gson.reflect.TypeToken<List<ServerCommandResponse>>() {
	}.getType();
	private int commandId;
	private int status;
	private String action;
	private Date actionTime;
	private String buid;
	private int appType;

	public int getCommandId() {
		return commandId;
	}

	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}
	public String getBuid() {
		return buid;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Date getActionTime() {
		return actionTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public boolean equals(Object obj) {
		ServerCommandResponse response = (ServerCommandResponse) obj;
		return (this.commandId == response.commandId);
	}

	@Override
	public String toString() {
		// Prints commandId, status, action and actionTime separated by commas, e.g. 7,2,null
		// followed by the date.
		return commandId + "," + status + ","
				+ action + ","+ actionTime;
	}

	public ServerCommandResponse() {
		// actionTime has no setter, so it always holds the moment of construction.
		actionTime = new Date();
	}

	public ServerCommandResponse(int commandId) {
		this.commandId = commandId;
		actionTime = new Date();
	}
}
