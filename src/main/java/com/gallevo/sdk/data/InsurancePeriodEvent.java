package com.gallevo.sdk.data;

import com.gallevo.sdk.detection.BoundaryType;
import com.gallevo.sdk.detection.ReportingPeriod;

/**
 * The start or end of an insurance period.
 */
public class InsurancePeriodEvent extends DataPoint {

  public ReportingPeriod insurancePeriod;
  public BoundaryType boundaryType;

  public InsurancePeriodEvent() {
  }

  public InsurancePeriodEvent(ReportingPeriod insurancePeriod, long timestamp, BoundaryType boundaryType) {
    this.insurancePeriod = insurancePeriod;
    this.timestamp = timestamp;
    this.boundaryType = boundaryType;
  }

  @Override
  public int uploadSizeBytes() {
    // 8 timestamp plus 4 each for period and boundary type: 16 bytes, even when either is null.
    return 8 + 4 + 4;
  }
}
