/*
 * Tracks one duty period of a driver and the leg currently in progress inside it, on top of the
 * inherited TrackInformation fields. onDuty opens the period, and startLeg and endLeg bracket each
 * leg. Between those calls, updateDistance and incrementRestored feed both the duty and the active
 * leg, and offDuty closes the period. isSwitchingBetweenLegs records whether a leg is active, and
 * it decides which fields writeToParcel and readFromParcel exchange.
 */
package com.rallevik.driver.lite.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelmevan.pc.trackinformation.LegInformation;
import com.pelmevan.pc.trackinformation.TrackInformation;

import java.util.Date;

public class ADutyInformation extends TrackInformation implements Parcelable
{
    private static final long serialVersionUID = 1L;

    private ALegInformation currentInformation;
    /**
     * True when no leg is active. It starts true, startLeg clears it and a matching endLeg sets it
     * again.
     */
    public boolean isSwitchingBetweenLegs = true;

    public void endLeg(final String legUUID)
    {
        // Expects a started leg, because currentInformation is dereferenced here. A UUID that does
        // not match the active leg leaves all state unchanged.
        if (currentInformation.getLegUUID().equals(legUUID))
        {
            currentInformation = null;
            isSwitchingBetweenLegs = true;
            this.legUUID = null;
            legDistance = 0f;
        }
    }

    public LegInformation getCurrentLegInformation()
    {
        return currentInformation;
    }

    public void incrementRestored()
    {
        // The duty count always grows; the leg count grows only while a leg is active.
        numRestored++;
        if (!isSwitchingBetweenLegs)
        {
            currentInformation.incrementNumRestored();
        }
    }

    public void offDuty(final ASTW_GPSLocation endLocation)
    {
        // Stores the same instant both as epoch milliseconds and as a Date.
        newEndTime = System.currentTimeMillis();
        endTime = new Date(newEndTime);
        this.endLocation = endLocation;
    }

    public void onDuty(final ASTW_GPSLocation startLocation)
    {
        newStartTime = System.currentTimeMillis();
        // End time and end location start out equal to the start. The end time comes from a second
        // clock read, so the two times may differ by a millisecond.
        newEndTime = System.currentTimeMillis();
        startTime = new Date(newStartTime);
        endTime = new Date(newEndTime);
        this.startLocation = this.endLocation = startLocation;
    }

    public ALegInformation startLeg(final String uuid, final int legType)
    {
        // Incremented before use, so the first leg of a duty gets id 1, the second gets 2, and so
        // on.
        numLegs++;
        currentInformation = new ALegInformation(uuid, this.uuid, numLegs, legType);
        currentInformation.setDriverId(driverId);
        currentInformation.setVehicleGUID(vehicleGUID);
        legUUID = currentInformation.getLegUUID();
        // legDistance takes the new leg's own starting distance instead of carrying over the
        // previous leg's total.
        legDistance = currentInformation.getDistance();
        isSwitchingBetweenLegs = false;
        return currentInformation;
    }

    public void updateDistance(final float distance)
    {
        // Adds to all three totals and needs an active leg. For example, adding 2.5 to a duty at
        // 10 and a leg at 3 gives 12.5 and 5.5.
        dutyDistance += distance;
        legDistance += distance;
        currentInformation.totalDistance += distance;
    }

    private void readFromParcel(Parcel source)
    {
        uuid = source.readString();
        dutyDistance = source.readFloat();
        Bundle bundle = source.readBundle();
        startTime = (Date) bundle.getSerializable("startTime");
        endTime = (Date) bundle.getSerializable("endTime");
        // The flag travels as the text "true" or "false". It decides whether the three leg fields
        // follow, mirroring writeToParcel.
        isSwitchingBetweenLegs = Boolean.valueOf(source.readString());
        if (!isSwitchingBetweenLegs)
        {
            currentInformation = (ALegInformation) source.readParcelable(ALegInformation.class.getClassLoader());
            legUUID = source.readString();
            legDistance = source.readFloat();
        }
        numRestored = source.readInt();
        numLegs = source.readInt();
        mileStoneSequence = source.readInt();
        totalMileStones = source.readInt();
        newStartTime = source.readLong();
        newEndTime = source.readLong();
        startLocation = (ASTW_GPSLocation) source.readParcelable(ASTW_GPSLocation.class.getClassLoader());
        endLocation = (ASTW_GPSLocation) source.readParcelable(ASTW_GPSLocation.class.getClassLoader());
        driverId = source.readString();
        vehicleGUID = source.readString();
    }

    public static final Parcelable.Creator<ADutyInformation> CREATOR = new Parcelable.Creator<ADutyInformation>()
    {
        @Override
        public ADutyInformation createFromParcel(Parcel source)
        {
            return new ADutyInformation(source);
        }

        @Override
        public ADutyInformation[] newArray(int size)
        {
            return new ADutyInformation[size];
        }
    };

    public ADutyInformation(String uuid)
    {
        super(uuid);
    }

    public ADutyInformation(String driverId, String vehicleGUID)
    {
        super(driverId, vehicleGUID);
    }

    private ADutyInformation(Parcel source)
    {
        readFromParcel(source);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(uuid);
        dest.writeFloat(dutyDistance);
        // Both dates are packed in a Bundle that readFromParcel unpacks by the keys startTime and
        // endTime.
        Bundle bundle = new Bundle();
        bundle.putSerializable("startTime", startTime);
        bundle.putSerializable("endTime", endTime);
        dest.writeBundle(bundle);
        dest.writeString(String.valueOf(isSwitchingBetweenLegs));
        if (!isSwitchingBetweenLegs)
        {
            dest.writeParcelable(currentInformation, flags);
            dest.writeString(legUUID);
            dest.writeFloat(legDistance);
        }
        dest.writeInt(numRestored);
        dest.writeInt(numLegs);
        dest.writeInt(mileStoneSequence);
        dest.writeInt(totalMileStones);
        dest.writeLong(newStartTime);
        dest.writeLong(newEndTime);
        // Both locations are cast to ASTW_GPSLocation, so they must be that type or null, or
        // writing throws ClassCastException.
        dest.writeParcelable((ASTW_GPSLocation) startLocation, flags);
        dest.writeParcelable((ASTW_GPSLocation) endLocation, flags);
        dest.writeString(driverId);
        dest.writeString(vehicleGUID);
    }
}
