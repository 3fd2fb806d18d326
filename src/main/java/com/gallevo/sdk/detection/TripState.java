/*
 * Lists the trip states as plain constants that, unlike CodedEnum types, carry no integer codes.
 */
package com.gallevo.sdk.detection;

public enum TripState {

    START,

    PARTIAL_TRIP,

    MAYBE_IN_DRIVE,

    HIGH_POWER_READY_FOR_DRIVE,

    IN_DRIVE,

    DRIVE_ENDING,

    DRIVE_ENDING_BY_WALKING,

    MANUAL_DRIVE,

    END,

    TEARDOWN
}
