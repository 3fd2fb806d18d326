/*
 * Describes one SMS to send: message data, target number, identifying UUID and an expiry time in
 * milliseconds. The SMS itself gets a three-minute grace period beyond that expiry. Requests
 * compare equal by UUID and are Serializable.
 */
package com.rallevik.driver.lite.models;

import java.io.Serializable;

public class ASMSRequest implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Three minutes in milliseconds: 3 * 60 * 1000 = 180000.
     */
    private static final long GRACE_TIME = 3 * 60 * 1000;

    private String data;
    private String number;
    private String uuid;
    private long expirationTime;

    public ASMSRequest(String data, String number, String uuid, long expirationTime)
    {
        this.data = data;
        this.number = number;
        this.uuid = uuid;
        this.expirationTime = expirationTime;
    }

    /**
     * Identity is by uuid only; a non-ASMSRequest argument is not equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof ASMSRequest))
            return false;
        ASMSRequest request = (ASMSRequest) o;
        if (this.uuid.equals(request.getUuid()))
            return true;
        return false;
    }

    public String getData()
    {
        return data;
    }

    public long getExpirationTime()
    {
        return expirationTime;
    }

    public String getNumber()
    {
        return number;
    }

    public long getSMSExpirationTime()
    {
        return expirationTime + GRACE_TIME;
    }

    public String getUuid()
    {
        return uuid;
    }

    public boolean isRequestExpired(long currentTime)
    {
        // An expiration time of -1000 means the request never expires.
        if (expirationTime == -1000)
        {
            return false;
        }
        // A request expires only strictly after its expiry. With expirationTime 1000000, time
        // 1000000 is not expired but 1000001 is.
        return (currentTime > expirationTime) ? true : false;
    }

    public boolean isSMSRequestExpired(long currentTime)
    {
        if (expirationTime == -1000)
        {
            return false;
        }
        // With expirationTime 1000000, time 1100000 is past the request expiry but still inside
        // the SMS window, which ends at 1180000.
        return (currentTime > (expirationTime + GRACE_TIME)) ? true : false;
    }
}
