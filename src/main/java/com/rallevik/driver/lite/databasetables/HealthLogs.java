/*
 * Plain entity for one health log entry: two int codes, a millisecond timestamp and three strings,
 * read by HealthLogsCursor through the getters.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.Date;

@Entity
public class HealthLogs {
    @Id
    long dbId;

    private int appType;
    private int logType;
    private long recordedTime;
    private String event;
    private String extraInfo;
    private String buid;

    public HealthLogs(int appType, int logType, String event, String extraInfo, String buid) {
        this.appType = appType;
        this.logType = logType;
        this.event = event;
        this.extraInfo = extraInfo;
        this.buid = buid;
        // Stamps the creation time in milliseconds since the epoch. The no-arg constructor skips
        // this, which leaves recordedTime at 0 until setRecordedTime is called.
        this.recordedTime = (new Date()).getTime();
    }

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

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public void setRecordedTime(long recordedTime) {
        this.recordedTime = recordedTime;
    }
    public HealthLogs()
    {

    }

}
