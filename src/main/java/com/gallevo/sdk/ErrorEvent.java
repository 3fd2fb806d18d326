/*
 * Wraps one ErrorType so it can travel in a Parcel, where it is written as the constant's name
 * string and looked up by name on the way back.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Event representing an error occurrence.
 */
public class ErrorEvent implements Parcelable {

    public final ErrorType type;

    public ErrorEvent(ErrorType type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type throws NullPointerException here, and the reading side must know the same
        // ErrorType constant names.
        dest.writeString(type.name());
    }

    public static final Creator<ErrorEvent> CREATOR = new Creator<ErrorEvent>() {
        @Override
        public ErrorEvent createFromParcel(Parcel source) {
            return new ErrorEvent(source);
        }

        @Override
        public ErrorEvent[] newArray(int size) {
            return new ErrorEvent[size];
        }
    };

    ErrorEvent(Parcel source) {
        // valueOf throws IllegalArgumentException when no constant has the name that was read.
        this.type = ErrorType.valueOf(source.readString());
    }
}
