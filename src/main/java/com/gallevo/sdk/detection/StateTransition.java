/*
 * Records one trip state machine transition as a source state and a target state. It writes itself
 * to an Android Parcel as the two state names, which the private constructor reads back.
 */
package com.gallevo.sdk.detection;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class for the state transition.
 */
public class StateTransition implements Parcelable {
    /**
     * Source state
     */
    private TripState startState;

    /**
     * Target state
     */
    private TripState endState;

    public StateTransition(TripState startState, TripState endState) {
        this.startState = startState;
        this.endState = endState;
    }

    public String getStartStateName() {
        return this.startState.name();
    }

    public String getEndStateName() {
        return this.endState.name();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // States are written by name, with a null state written as a null string. They are read
        // back with TripState.valueOf in the same order, start then end.
        parcel.writeString(this.startState == null ?
                null : this.startState.name());
        parcel.writeString(this.endState == null ?
                null : this.endState.name());
    }

    private StateTransition(Parcel parcel) {
        this.startState = TripState.valueOf(parcel.readString());
        this.endState = TripState.valueOf(parcel.readString());
    }

    public static final Parcelable.Creator<StateTransition> CREATOR = new Parcelable.Creator() {
        @Override
        public StateTransition createFromParcel(Parcel parcel) {
            return new StateTransition(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new StateTransition[size];
        }
    };
}
