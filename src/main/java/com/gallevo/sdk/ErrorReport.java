/*
 * Holds one ErrorType and parcels it by constant name, the same way ErrorEvent does.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Report of an error from the SDK.
 */
public class ErrorReport implements Parcelable {

    public ErrorReport(ErrorType errorType) {
        this.errorType = errorType;
    }

    public final ErrorType errorType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the name is written, so the parcel holds just this one string and no other state.
        dest.writeString(errorType.name());
    }

    public static final Creator<ErrorReport> CREATOR = new Creator<ErrorReport>() {
        @Override
        public ErrorReport createFromParcel(Parcel source) {
            return new ErrorReport(source);
        }

        @Override
        public ErrorReport[] newArray(int size) {
            return new ErrorReport[size];
        }
    };

    ErrorReport(Parcel source) {
        // An unknown name makes valueOf throw IllegalArgumentException, and a null string throws
        // NullPointerException.
        this.errorType = ErrorType.valueOf(source.readString());
    }
}
