/*
 * Wraps a GeoFence with a time-window check, ordering by start time, id-based equality and a hit
 * flag. It also derives start and end action strings from the fence id.
 */
package com.rallevik.driver.lite.models;

import com.pelmevan.pc.geofence.GeoFence;

public class AGeoFence extends GeoFence implements Comparable
{
    public static final int BEFORE_START_RANGE = 1;
    public static final int IN_TIME_RANGE = 2;
    public static final int AFTER_END_RANGE = 3;

    private static final long serialVersionUID = 1L;

    private boolean isFenceHit = false;

    public AGeoFence(final GeoFence other)
    {
        super(other);
    }

    /**
     * Classifies a time against the half-open window [start, end). With start 1000 and end 2000,
     * 999 gives BEFORE_START_RANGE, 1000 gives IN_TIME_RANGE and 2000 gives AFTER_END_RANGE.
     */
    public int compare(final long currentTime)
    {
        if (currentTime < startTime.getTime())
        {
            return BEFORE_START_RANGE;
        }
        else if (currentTime >= startTime.getTime() && currentTime < endTime.getTime())
        {
            return IN_TIME_RANGE;
        }
        else
        {
            return AFTER_END_RANGE;
        }
    }

    @Override
    public int compareTo(Object another)
    {
        // Ordering is by start time. Comparing with anything other than an AGeoFence throws
        // ClassCastException.
        if (!(another instanceof AGeoFence))
        {
            throw new ClassCastException();
        }
        final AGeoFence other = (AGeoFence) another;
        return startTime.compareTo(other.getStartTime());
    }

    /**
     * Equality is by id only; a non-AGeoFence argument is not equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof AGeoFence))
            return false;
        final AGeoFence other = (AGeoFence) o;
        return id == other.id;
    }

    public String getEndAction()
    {
        // An id of 7 yields "7_END" here, while getStartAction yields "7_START" for the same
        // fence.
        return id + "_END";
    }

    public String getStartAction()
    {
        return id + "_START";
    }

    public boolean isFenceHit()
    {
        return isFenceHit;
    }

    public void setFenceHit(final boolean isFenced)
    {
        isFenceHit = isFenced;
    }
}
