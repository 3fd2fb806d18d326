package com.gallevo.sdk.data;

import com.gallevo.sdk.detection.MountType;
import com.gallevo.sdk.detection.ReportingPeriod;
import com.gallevo.sdk.detection.TripMode;
import com.gallevo.sdk.detection.DetectionReason;

/**
 * A stored drive: its time span, ids, why it started and ended, its distance, speeds and turns,
 * the type and phone position found for it, and how far its analysis has got.
 */
public class Trip extends DataPoint {

  /**
   * A trip is ENDED once its end is recorded and ANALYZED once the post-trip analysis is done.
   */
  public enum TripState {
    ENDED,
    ANALYZED
  }

  public long timestampEnd;
  public long tripEndDecisionTimestamp;
  public String trackingId;
  public String sessionId;
  public ReportingPeriod insurancePeriod;
  public DetectionReason tripStartReason;
  public String tripEndReason;
  public TripState state;
  public TripMode tripTypeV2;
  public boolean isValid;
  public double distance;
  public double driveTime;
  public double averageSpeed;
  public double maxSpeed;
  public double pgrDistance;
  public double mountFraction;
  public long nonIdleTimeMillis;
  public int numLeftTurns;
  public int numRightTurns;
  public MountType phonePosition;
  public String countryCode;
  public String deviceType;
  public String buildNumber;
  public int version;

  public Trip() {
  }

  /**
   * Copies field by field, so a field added to Trip must be added here too or copies drop it.
   */
  public Trip(Trip other) {
    super(other);
    this.timestampEnd = other.timestampEnd;
    this.tripEndDecisionTimestamp = other.tripEndDecisionTimestamp;
    this.trackingId = other.trackingId;
    this.sessionId = other.sessionId;
    this.insurancePeriod = other.insurancePeriod;
    this.tripStartReason = other.tripStartReason;
    this.tripEndReason = other.tripEndReason;
    this.state = other.state;
    this.tripTypeV2 = other.tripTypeV2;
    this.isValid = other.isValid;
    this.distance = other.distance;
    this.driveTime = other.driveTime;
    this.averageSpeed = other.averageSpeed;
    this.maxSpeed = other.maxSpeed;
    this.pgrDistance = other.pgrDistance;
    this.mountFraction = other.mountFraction;
    this.nonIdleTimeMillis = other.nonIdleTimeMillis;
    this.numLeftTurns = other.numLeftTurns;
    this.numRightTurns = other.numRightTurns;
    this.phonePosition = other.phonePosition;
    this.countryCode = other.countryCode;
    this.deviceType = other.deviceType;
    this.buildNumber = other.buildNumber;
    this.version = other.version;
  }

  /**
   * Every start other than a manual one was detected by the SDK.
   */
  public boolean isAutoStart() {
    // A null start reason also counts as an automatic start, since only Manual returns false.
    return tripStartReason != DetectionReason.Manual;
  }

  /**
   * A flat 160 bytes for the fixed fields plus one per char of each text; a 10-char trackingId
   * with the other texts null gives 170.
   */
  @Override
  public int uploadSizeBytes() {
    // fixed fields plus the texts
    return 20 * 8 + textSize(trackingId) + textSize(sessionId) + textSize(tripEndReason)
        + textSize(countryCode) + textSize(deviceType) + textSize(buildNumber);
  }

  /**
   * Null texts add nothing, and the length is a char count, not an encoded byte count.
   */
  private static int textSize(String text) {
    return text == null ? 0 : text.length();
  }
}
