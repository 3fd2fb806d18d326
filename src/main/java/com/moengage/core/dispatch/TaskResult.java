package com.moengage.core.dispatch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelling keeps the enabled flag and a Parcelable payload; any other payload is parcelled as null.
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
        // A payload that is not Parcelable, or a null payload, writes a null parcelable.
        dest.writeParcelable(this.payload instanceof Parcelable ? (Parcelable) this.payload : null, flags);
    }

    protected TaskResult(Parcel in) {
        // The payload is read back after the enabled flag.
        this.enabled = in.readInt() == 1;
        this.payload = in.readParcelable(TaskResult.class.getClassLoader());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
