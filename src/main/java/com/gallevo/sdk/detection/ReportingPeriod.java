/*
 * Three coded reporting periods, Period1 to Period3, whose getValue returns 1, 2 and 3.
 */
package com.gallevo.sdk.detection;

public enum ReportingPeriod implements CodedEnum {

  Period1(1),
  Period2(2),
  Period3(3);

  public final int value;

  ReportingPeriod(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return this.value;
  }

}
