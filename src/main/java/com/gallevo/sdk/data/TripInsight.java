/*
 * Holds per-trip driving scores, each paired with a Rating, plus an overall gallevoScore, as an
 * uploadable DataPoint. It inherits the reflection-based upload mapping and adds value equality
 * across every score, every rating and the timestamp. It also has a matching hashCode and a
 * readable toString.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.detection.MessageBuilder;
import com.gallevo.sdk.detection.Rating;

/**
 * Through the inherited asMapForUpload, the six doubles are always sent. A Rating appears only
 * when it is non-null and Rating is a CodedEnum or enum type.
 */
public class TripInsight extends DataPoint {

  /**
   * Each score field has a Rating beside it. The pairs are independent, and nothing here derives a
   * rating from its score.
   */
  public double rapidAccelerationScore;
  public Rating rapidAccelerationRating;

  public double hardBrakeScore;
  public Rating hardBrakeRating;

  public double hardTurnScore;
  public Rating hardTurnRating;

  public double phoneUseScore;
  public Rating phoneUseRating;

  public double overSpeedingScore;
  public Rating overSpeedingRating;

  /**
   * gallevoScore has no paired Rating and is compared and hashed like the other scores.
   */
  public double gallevoScore;

  public TripInsight() {
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // An exact class match means a subclass instance is never equal to a TripInsight, unlike the
    // instanceof check in DataPoint.
    if (obj == null || TripInsight.class != obj.getClass()) {
      return false;
    }
    // super.equals compares the timestamp, so two insights with identical scores but different
    // timestamps are not equal.
    if (!super.equals(obj)) {
      return false;
    }

    TripInsight other = (TripInsight) obj;

    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches the
    // doubleToLongBits hashing below.
    if (Double.compare(other.rapidAccelerationScore, rapidAccelerationScore) != 0) {
      return false;
    }
    if (Double.compare(other.phoneUseScore, phoneUseScore) != 0) {
      return false;
    }
    if (Double.compare(other.hardBrakeScore, hardBrakeScore) != 0) {
      return false;
    }
    if (Double.compare(other.overSpeedingScore, overSpeedingScore) != 0) {
      return false;
    }
    if (Double.compare(other.hardTurnScore, hardTurnScore) != 0) {
      return false;
    }
    if (Double.compare(other.gallevoScore, gallevoScore) != 0) {
      return false;
    }

    // Ratings are compared by identity, so null equals only null.
    if (phoneUseRating != other.phoneUseRating) {
      return false;
    }

    if (rapidAccelerationRating != other.rapidAccelerationRating) {
      return false;
    }

    if (hardBrakeRating != other.hardBrakeRating) {
      return false;
    }

    if (overSpeedingRating != other.overSpeedingRating) {
      return false;
    }

    if (hardTurnRating != other.hardTurnRating) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    long temp;
    // Fields are folded in a different order than equals checks them, but the same eleven fields
    // plus the timestamp are covered.
    temp = Double.doubleToLongBits(rapidAccelerationScore);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(phoneUseScore);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(hardBrakeScore);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(overSpeedingScore);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(hardTurnScore);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(gallevoScore);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    result = 31 * result + (phoneUseRating != null ? phoneUseRating.hashCode() : 0);
    result = 31 * result + (rapidAccelerationRating != null ? rapidAccelerationRating.hashCode() : 0);
    result = 31 * result + (hardBrakeRating != null ? hardBrakeRating.hashCode() : 0);
    result = 31 * result + (overSpeedingRating != null ? overSpeedingRating.hashCode() : 0);
    result = 31 * result + (hardTurnRating != null ? hardTurnRating.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints fields in declaration order; a null rating prints as "null".
    return MessageBuilder.newStringBuilder("TripInsight: timestamp: ").append(timestamp)
        .append(", rapidAccelerationScore = ").append(rapidAccelerationScore)
        .append(", rapidAccelerationRating = ").append(rapidAccelerationRating)
        .append(", hardBrakeScore = ").append(hardBrakeScore)
        .append(", hardBrakeRating = ").append(hardBrakeRating)
        .append(", hardTurnScore = ").append(hardTurnScore)
        .append(", hardTurnRating = ").append(hardTurnRating)
        .append(", phoneUseScore = ").append(phoneUseScore)
        .append(", phoneUseRating = ").append(phoneUseRating)
        .append(", overSpeedingScore = ").append(overSpeedingScore)
        .append(", overSpeedingRating = ").append(overSpeedingRating)
        .append(", gallevoScore = ").append(gallevoScore).toString();
  }

  /**
   * timestamp comes last, after all eleven score and rating arguments, and is stored in the
   * inherited field.
   */
  public TripInsight(
      double rapidAccelerationScore,
      Rating rapidAccelerationRating,
      double hardBrakeScore,
      Rating hardBrakeRating,
      double hardTurnScore,
      Rating hardTurnRating,
      double phoneUseScore,
      Rating phoneUseRating,
      double overSpeedingScore,
      Rating overSpeedingRating,
      double gallevoScore,
      long timestamp) {
    this.rapidAccelerationScore = rapidAccelerationScore;
    this.rapidAccelerationRating = rapidAccelerationRating;
    this.hardBrakeScore = hardBrakeScore;
    this.hardBrakeRating = hardBrakeRating;
    this.hardTurnScore = hardTurnScore;
    this.hardTurnRating = hardTurnRating;
    this.phoneUseScore = phoneUseScore;
    this.phoneUseRating = phoneUseRating;
    this.overSpeedingScore = overSpeedingScore;
    this.overSpeedingRating = overSpeedingRating;
    this.gallevoScore = gallevoScore;
    this.timestamp = timestamp;
  }

  @Override
  public int uploadSizeBytes() {
    // A fixed figure that does not depend on field values or on which ratings are null.
    return 76;
  }
}
