package com.gallevo.sdk;

/**
 * Snapshot of the drive in progress, returned by GallevoImpl.getActiveDriveInfo. Null there when
 * no drive is active.
 */
public class ActiveDriveInfo {
    /**
     * Not Parcelable, unlike the drive callback info classes, so it cannot be put in an Intent or
     * Bundle as it stands.
     */
    public String driveId;
    public String trackingId;
    public String sessionId;
    public long startTimeMillis;
    public double distanceMeters;
    public double averageSpeed;
    /** Last known position of the drive; null until a location has been seen. */
    public GeoLocation currentLocation;
}
