package com.pelmevan.pc.appstate;

/**
 * Request statistics of one app (by its app type) as reported to the server.
 */
public class AppStatistics {
	/**
	 * The app type is fixed at construction. The times and counters stay 0 until their setters are
	 * called.
	 */
	private final int appType;
	private long lastSuccessFullTime;
	private long lastPollTime;
	private int failureCount;
	private int pendingRequests;

	public AppStatistics(int appType) {
		this.appType = appType;
	}

	public void setFailureCount(int failureCount) {
		this.failureCount = failureCount;
	}
	public void setLastPollTime(long lastPollTime) {
		this.lastPollTime = lastPollTime;
	}
	public void setLastSuccessFullTime(long lastSuccessFullTime) {
		this.lastSuccessFullTime = lastSuccessFullTime;
	}
	public void setPendingRequests(int pendingRequests) {
		this.pendingRequests = pendingRequests;
	}
}
