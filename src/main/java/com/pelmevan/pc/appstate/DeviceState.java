package com.pelmevan.pc.appstate;

/**
 * The phone's state as reported to the server (in the state SMS or web packet): battery, power,
 * radio and GPS flags, and the request counters of the app.
 */
public class DeviceState {
	/**
	 * Unset flags read false and unset numbers read 0, so a value that was never reported looks
	 * like a real zero or off.
	 */
	private boolean sleepModeOn;
	private boolean aeroplaneModeOn;
	private boolean powerConnected;
	/**
	 * GPSOn and GPRSState keep their capitals. If the state is written with field-based JSON, the
	 * names become keys, and renaming them changes the report.
	 */
	private boolean GPSOn;
	private int GPRSState;
	private int batteryLevel;
	private int batteryTemperature;
	private int batteryVoltage;
	/**
	 * Battery health and voltage have setters but no getters here, unlike the other fields.
	 */
	private int batteryHealth;
	private long lastSuccessFullTime;
	private int failureCount;
	private int pendingRequests;
	private int powerMode;

	public int getBatteryLevel() {
		return batteryLevel;
	}
	public int getBatteryTemperature() {
		return batteryTemperature;
	}
	public int getFailureCount() {
		return failureCount;
	}
	public int getGPRSState() {
		return GPRSState;
	}
	public long getLastSuccessFullTime() {
		return lastSuccessFullTime;
	}
	public int getPendingRequests() {
		return pendingRequests;
	}
	public int getPowerMode() {
		return powerMode;
	}
	public boolean isAeroplaneModeOn() {
		return aeroplaneModeOn;
	}
	public boolean isGPSOn() {
		return GPSOn;
	}
	public boolean isPowerConnected() {
		return powerConnected;
	}
	public boolean isSleepModeOn() {
		return sleepModeOn;
	}
	public void setAeroplaneModeOn(boolean aeroplaneModeOn) {
		this.aeroplaneModeOn = aeroplaneModeOn;
	}
	public void setBatteryHealth(int batteryHealth) {
		this.batteryHealth = batteryHealth;
	}
	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}
	public void setBatteryTemperature(int batteryTemperature) {
		this.batteryTemperature = batteryTemperature;
	}
	public void setBatteryVoltage(int batteryVoltage) {
		this.batteryVoltage = batteryVoltage;
	}
	public void setFailureCount(int failureCount) {
		this.failureCount = failureCount;
	}
	public void setGPRSState(int GPRSState) {
		this.GPRSState = GPRSState;
	}
	public void setGPSOn(boolean GPSOn) {
		this.GPSOn = GPSOn;
	}
	public void setLastSuccessFullTime(long lastSuccessFullTime) {
		this.lastSuccessFullTime = lastSuccessFullTime;
	}
	public void setPendingRequests(int pendingRequests) {
		this.pendingRequests = pendingRequests;
	}
	public void setPowerConnected(boolean powerConnected) {
		this.powerConnected = powerConnected;
	}
	public void setPowerMode(int powerMode) {
		this.powerMode = powerMode;
	}
	public void setSleepModeOn(boolean sleepModeOn) {
		this.sleepModeOn = sleepModeOn;
	}
}
