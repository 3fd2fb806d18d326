/*
 * Carries two read-only lists, error events and error reports, across Android Parcel boundaries.
 * writeToParcel writes the errors list and then the reports list as typed lists. CREATOR rebuilds
 * a batch through the private Parcel constructor, which reads both lists back in that same order
 * using each element type's own CREATOR.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ErrorBatch implements Parcelable {

    public final List<ErrorEvent> errors;
    public final List<ErrorReport> reports;

    public ErrorBatch(List<ErrorEvent> errors, List<ErrorReport> reports) {
        // Collections.unmodifiableList wraps the caller's list without copying it, so later
        // changes the caller makes to its own list show through this field. A null list throws
        // NullPointerException here.
        this.errors = Collections.unmodifiableList(errors);
        this.reports = Collections.unmodifiableList(reports);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(errors);
        dest.writeTypedList(reports);
    }

    public static final Creator<ErrorBatch> CREATOR = new Creator<ErrorBatch>() {
        @Override
        public ErrorBatch createFromParcel(Parcel source) {
            return new ErrorBatch(source);
        }

        @Override
        public ErrorBatch[] newArray(int size) {
            return new ErrorBatch[size];
        }
    };

    private ErrorBatch(Parcel source) {
        List<ErrorEvent> mutableErrors = new ArrayList<>();
        List<ErrorReport> mutableReports = new ArrayList<>();
        // Reads with readTypedList to match the writeTypedList calls; the two read calls must keep
        // the same order as the writes.
        source.readTypedList(mutableErrors, ErrorEvent.CREATOR);
        source.readTypedList(mutableReports, ErrorReport.CREATOR);

        this.errors = Collections.unmodifiableList(mutableErrors);
        this.reports = Collections.unmodifiableList(mutableReports);
    }
}
