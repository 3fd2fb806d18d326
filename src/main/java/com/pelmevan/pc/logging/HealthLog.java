/*
 * Represents one device health event with an app type, a category code from the constants below,
 * an event text, extra detail, an optional buid and the time it was recorded. recordedTime is
 * stamped from the current clock at construction. Gson can parse lists of logs through the shared
 * list type, and the comparator sorts them oldest first.
 */
package com.pelmevan.pc.logging;

import java.lang.reflect.Type;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HealthLog {
	public static final int SMS = 1;
	public static final int CALL = 2;
	public static final int INTERNET = 3;
	public static final int POWER_MANAGEMENT = 4;
	public static final int DUTY = 5;
	public static final int GEOFENCE = 6;
	public static final int GPS = 7;
	public static final int CODE_SCREW = 8;
	public static final int START_STOP = 9;
	public static final int SECURITY = 10;
	public static final int PUSHER = 11;

	public static final Type healthLogListType = new com.google.gson.reflect.TypeToken<List<HealthLog>>() {
	}.getType();
	/**
	 * Compares with explicit greater and less checks instead of subtracting, since the difference
	 * of two long times cast to int could overflow and flip the order.
	 */
	public static final Comparator<HealthLog> RECORDED_TIME_ASC_ORDER = new Comparator<HealthLog>() {
		public int compare(HealthLog healthLog, HealthLog healthLog1) {
			if (healthLog.getRecordedTime() > healthLog1.getRecordedTime())
				return 1;
			if (healthLog.getRecordedTime() < healthLog1.getRecordedTime())
				return -1;
			return 0;
		}
	};
	private int appType;
	private int logType;
	private String event;
	private String extraInfo;
	private String buid;
	private long recordedTime;

	public int getAppType() {
		return appType;
	}

	public String getBuid() {
		return buid;
	}

	public String getEvent() {
		return event;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public int getLogType() {
		return logType;
	}

	public long getRecordedTime() {
		return recordedTime;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	public void setRecordedTime(long recordedTime) {
		this.recordedTime = recordedTime;
	}    
    
	public HealthLog(int appType, int logType, String event, String extraInfo) {
		this.appType = appType;
		this.logType = logType;
		this.event = event;
		this.extraInfo = extraInfo;
		// Without a buid argument the buid is left null; the five-argument constructor below sets
		// it.
		this.buid = null;
		// The time is in milliseconds since the epoch, taken when the object is built.
		this.recordedTime = (new Date()).getTime();
	}

	public HealthLog(int appType, int logType, String event, String extraInfo, String buid) {
		this.appType = appType;
		this.logType = logType;
		this.event = event;
		this.extraInfo = extraInfo;
		this.buid = buid;
		this.recordedTime = (new Date()).getTime();
	}
}
