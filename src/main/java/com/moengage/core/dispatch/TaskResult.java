package com.moengage.core.dispatch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelling keeps only the enabled flag; the payload is written but never read back.
 */
public final class TaskResult implements Parcelable{


    private Object payload;

    private boolean enabled;

    public TaskResult() {
    }

    public TaskResult setPayload(Object payload) {
        this.payload = payload;
        return this;
    }


    public Object getPayload() {
        return payload;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public static final Creator<TaskResult> CREATOR = new Creator<TaskResult>() {
        @Override
        public TaskResult createFromParcel(Parcel source) {
            return new TaskResult(source);
        }

        @Override
        public TaskResult[] newArray(int size) {
            return new TaskResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.enabled ? 1 : 0);
        // Throws ClassCastException if the payload is not Parcelable; a null payload writes a null
        // parcelable.
        dest.writeParcelable((Parcelable) this.payload, flags);
    }

    protected TaskResult(Parcel in) {
        // The payload is not read, so a restored result always has a null payload.
        this.enabled = in.readInt() == 1;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
