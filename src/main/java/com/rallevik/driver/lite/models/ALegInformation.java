/*
 * Makes an inherited leg record Parcelable, which also lets ADutyInformation nest it in its own
 * parcel. writeToParcel and readFromParcel exchange the same fields in the same order. Milestone
 * points and start/end locations are written as ASTW_GPSLocation instances and read back as that
 * type.
 */
package com.rallevik.driver.lite.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelmevan.data.location.STW_GPSLocation;
import com.pelmevan.pc.trackinformation.LegInformation;

import java.util.ArrayList;
import java.util.Date;

public class ALegInformation extends LegInformation implements Parcelable
{
    private static final long serialVersionUID = 1L;

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(legUUID);
        dest.writeString(dutyUUID);
        dest.writeInt(legId);
        // The two dates go through a Bundle keyed startTime and endTime, and readFromParcel uses
        // the same keys.
        Bundle bundle = new Bundle();
        bundle.putSerializable("startTime", startTime);
        bundle.putSerializable("endTime", endTime);
        dest.writeBundle(bundle);
        dest.writeInt(startSequence);
        dest.writeInt(endSequence);
        dest.writeFloat(totalDistance);
        dest.writeInt(totalMileStones);
        // Every milestone is copied into a new ASTW_GPSLocation, whatever its runtime type.
        // mileStones must be non-null for this loop to run.
        ArrayList<ASTW_GPSLocation> tempList = new ArrayList<ASTW_GPSLocation>();
        for (STW_GPSLocation trackObject : mileStones)
        {
            tempList.add(new ASTW_GPSLocation(trackObject));
        }
        dest.writeList(tempList);
        dest.writeInt(numRestored);
        dest.writeLong(newStartTime);
        dest.writeLong(newEndTime);
        // A null location is written as null and an existing ASTW_GPSLocation is written directly.
        // Any other location is first copied into a new ASTW_GPSLocation.
        dest.writeParcelable(startLocation == null || startLocation instanceof ASTW_GPSLocation
                ? (ASTW_GPSLocation) startLocation : new ASTW_GPSLocation(startLocation), flags);
        dest.writeParcelable(endLocation == null || endLocation instanceof ASTW_GPSLocation
                ? (ASTW_GPSLocation) endLocation : new ASTW_GPSLocation(endLocation), flags);
        dest.writeInt(legType);
        dest.writeString(driverId);
        dest.writeString(vehicleGUID);
    }

    private void readFromParcel(Parcel source)
    {
        legUUID = source.readString();
        dutyUUID = source.readString();
        legId = source.readInt();
        Bundle bundle = source.readBundle();
        startTime = (Date) bundle.getSerializable("startTime");
        endTime = (Date) bundle.getSerializable("endTime");
        startSequence = source.readInt();
        endSequence = source.readInt();
        totalDistance = source.readFloat();
        totalMileStones = source.readInt();
        ArrayList<ASTW_GPSLocation> tempList = new ArrayList<ASTW_GPSLocation>();
        // readList fills the temporary list using the ASTW_GPSLocation class loader, matching the
        // objects writeToParcel stored.
        source.readList(tempList, ASTW_GPSLocation.class.getClassLoader());
        // A fresh list replaces mileStones, and each item is stored under its base type. After a
        // round trip, every milestone is therefore an ASTW_GPSLocation.
        mileStones = new ArrayList<STW_GPSLocation>();
        for (ASTW_GPSLocation trackObject : tempList)
        {
            mileStones.add((STW_GPSLocation) trackObject);
        }
        numRestored = source.readInt();
        newStartTime = source.readLong();
        newEndTime = source.readLong();
        // Locations come back as ASTW_GPSLocation or null, matching what writeToParcel stored.
        startLocation = (ASTW_GPSLocation) source.readParcelable(ASTW_GPSLocation.class.getClassLoader());
        endLocation = (ASTW_GPSLocation) source.readParcelable(ASTW_GPSLocation.class.getClassLoader());
        legType = source.readInt();
        driverId = source.readString();
        vehicleGUID = source.readString();
    }

    public static final Parcelable.Creator<ALegInformation> CREATOR = new Parcelable.Creator<ALegInformation>()
    {
        @Override
        public ALegInformation createFromParcel(Parcel source)
        {
            return new ALegInformation(source);
        }

        @Override
        public ALegInformation[] newArray(int size)
        {
            return new ALegInformation[size];
        }
    };

    /**
     * Used by CREATOR; all state comes from readFromParcel.
     */
    private ALegInformation(Parcel source)
    {
        readFromParcel(source);
    }

    public ALegInformation(LegInformation legInformation)
    {
        super(legInformation);
    }

    public ALegInformation(String legUUID, String dutyUUID, int legId, int legType)
    {
        super(legUUID, dutyUUID, legId, legType);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
