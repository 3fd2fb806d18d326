/*
 * Parcelable record of a session: a label, automatic and confirmed flags, and start and end times
 * that the constructor receives in seconds. writeToParcel and the Parcel constructor must use the
 * same field order, because CREATOR rebuilds instances through that constructor.
 */
package com.gallevo.sdk.detection;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionInfo implements Parcelable {
    /**
     * Lets Android recreate single instances and arrays from a Parcel, delegating to the
     * package-private Parcel constructor.
     */
    public static final Creator<SessionInfo> CREATOR = new Creator() {
        public SessionInfo createFromParcel(Parcel in) {
            return new SessionInfo(in);
        }

        public SessionInfo[] newArray(int size) {
            return new SessionInfo[size];
        }
    };
    private boolean automatic;
    private boolean confirmed;
    private long endTime;
    private String label;
    private long startTime;

    public SessionInfo(String label, boolean automatic, boolean confirmed, long startTimeSecs, long endTimeSecs) {
        this.automatic = automatic;
        this.confirmed = confirmed;
        this.startTime = startTimeSecs;
        this.endTime = endTimeSecs;
        this.label = label;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getLabel() {
        return this.label;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public boolean isConfirmed() {
        return this.confirmed;
    }

    public boolean isAutomatic() {
        return this.automatic;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        // Booleans are stored as the int 1 or 0; the reader treats any nonzero int as true.
        dest.writeInt(this.automatic ? 1 : 0);
        dest.writeInt(this.confirmed ? 1 : 0);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    /**
     * Reads in exactly the write order: label, automatic, confirmed, start, end. Changing one side
     * without the other assigns values to the wrong fields.
     */
    SessionInfo(Parcel in) {
        this.label = in.readString();
        this.automatic = in.readInt() != 0;
        this.confirmed = in.readInt() != 0;
        this.startTime = in.readLong();
        this.endTime = in.readLong();
    }
}
