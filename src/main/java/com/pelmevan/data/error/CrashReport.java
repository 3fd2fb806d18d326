/*
 * Holds one crash record: application id, version, stack trace, environment and logs. The
 * five-argument constructor stamps mCrashTime from the clock; the empty constructor leaves every
 * field null.
 */
package com.pelmevan.data.error;

import java.util.Date;

public class CrashReport {
	protected String applicationUUID;

	protected String version;
	protected String mStackTrace;
	String mEnvironment, mLogs;
	protected Date mCrashTime;

	public CrashReport() {

	}

	public String getVersion() {
		return version;
	}

	public Date getmCrashTime() {
		return mCrashTime;
	}

	public String getmEnvironment() {
		return mEnvironment;
	}

	public String getmLogs() {
		return mLogs;
	}

	public String getmStackTrace() {
		return mStackTrace;
	}

	public CrashReport(String applicationUUID, String version,
			String stackTrace, String environment, String logs) {
		this.applicationUUID = applicationUUID;
		this.version = version;
		this.mStackTrace = stackTrace;
		this.mEnvironment = environment;
		this.mLogs = logs;
		// The time is read here rather than passed in, so it records when this object was built.
		this.mCrashTime = new Date();
	}

}
