/*
 * Tracks one site's provisioning state for a buid: selection, business and platform provisioning,
 * database download, cab dissociation, progress, and start and completion times. The fields are
 * independent, and no setter changes any other field.
 */
package com.rallevik.driver.lite.models;

public class ProvisioningSites {

	private String buid;
	private boolean isSelected;
	private boolean isBusinessProvisioned;
	private boolean isPlatformProvisioned;
	private boolean isDatabaseDownloaded;
	/**
	 * The only field with a non-default start: refresh shows until set false, while every other
	 * flag starts false and the numbers start at 0.
	 */
	private boolean shouldShowRefresh = true;	
	private boolean isCabDissociated;
	/**
	 * Stored as given; no range is enforced here.
	 */
	private int progress;
	/**
	 * Both times are raw longs, with no unit or ordering enforced here, so completionTime can be
	 * earlier than startTime if callers set it so.
	 */
	private long startTime;
	private long completionTime;
	
	public String getBuid() {
		return buid;
	}

	public long getCompletionTime() {
		return completionTime;
	}

	public int getProgress() {
		return progress;
	}

	public long getStartTime() {
		return startTime;
	}

	public boolean isBusinessProvisioned() {
		return isBusinessProvisioned;
	}

	public boolean isCabDissociated() {
		return isCabDissociated;
	}

	public boolean isDatabaseDownloaded() {
		return isDatabaseDownloaded;
	}

	public boolean isPlatformProvisioned() {
		return isPlatformProvisioned;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public boolean isShouldShowRefresh() {
		return shouldShowRefresh;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}

	public void setBusinessProvisioned(boolean isBusinessProvisioned) {
		this.isBusinessProvisioned = isBusinessProvisioned;
	}

	public void setCabDissociated(boolean isCabDissociated) {
		this.isCabDissociated = isCabDissociated;
	}

	public void setCompletionTime(long completionTime) {
		this.completionTime = completionTime;
	}

	public void setDatabaseDownloaded(boolean isDatabaseDownloaded) {
		this.isDatabaseDownloaded = isDatabaseDownloaded;
	}

	public void setPlatformProvisioned(boolean isPlatformProvisioned) {
		this.isPlatformProvisioned = isPlatformProvisioned;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setShouldShowRefresh(boolean shouldShowRefresh) {
		this.shouldShowRefresh = shouldShowRefresh;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

}
