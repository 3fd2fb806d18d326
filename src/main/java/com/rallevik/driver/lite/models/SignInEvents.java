/*
 * A mutable record of a sign-in status string, an stwId and a long timestamp. The no-arg
 * constructor leaves both strings null and the timestamp 0.
 */
package com.rallevik.driver.lite.models;

public class SignInEvents {
    private String status;
    private String stwId;
    private long timeStamp;

    /**
     * The third argument, named time, is stored in timeStamp. No value is checked.
     */
    public SignInEvents(String status, String stwId,long time) {
        this.status = status;
        this.stwId = stwId;
        this.timeStamp= time;
    }

    public String getStatus()
    {
        return this.status;
    }

    public String getStwId()
    {
        return this.stwId;
    }

    public long getTimeStamp()
    {
        return this.timeStamp;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setStwId(String stwId)
    {
        this.stwId = stwId;
    }

    public void setTimeStamp(long timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    public SignInEvents() {
    }
}
