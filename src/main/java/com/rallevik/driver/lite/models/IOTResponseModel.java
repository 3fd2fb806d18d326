/*
 * Pairs a buid with an app type as a plain bean.
 */
package com.rallevik.driver.lite.models;

public class IOTResponseModel {

    private String buid;
	private int appType;

	/**
	 * Leaves buid null and appType 0 until the setters run.
	 */
	public IOTResponseModel() {
	}

    public int getAppType() {
        return appType;
    }

    public String getBuid() {
        return buid;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public IOTResponseModel(String buid, int appType) {
        this.buid = buid;
        this.appType = appType;
    }
}
