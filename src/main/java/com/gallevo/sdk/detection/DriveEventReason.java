/*
 * A fixed set of ten drive-event reason constants. Declaration order sets each ordinal.
 */
package com.gallevo.sdk.detection;

public enum DriveEventReason {
    TIMEOUT,
    LOW_CONFIDENCE_POINT,
    NOT_VALID,
    WALKING,
    LOW_DISPLACEMENT,
    NO_SPEED_POINT_GR_MIN_SPEED_THRESHOLD,
    AUTO_DETECTION_OFF,
    AUTO_DRIVE_STARTS,
    MANUAL_DRIVE_STARTS,
    TEARDOWN
}
