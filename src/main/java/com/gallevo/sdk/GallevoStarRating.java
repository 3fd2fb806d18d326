/*
 * Star ratings whose codes equal their star count, so FIVE has ordinal 0 but value 5.
 * NOT_AVAILABLE uses -1.
 */
package com.gallevo.sdk;

import com.gallevo.sdk.detection.CodedEnum;

public enum GallevoStarRating implements CodedEnum {
  FIVE(5),
  FOUR(4),
  THREE(3),
  TWO(2),
  ONE(1),
  NOT_AVAILABLE(-1);
  
  private final int value;
  
  GallevoStarRating(int value) {
    this.value = value;
  }
  
  public int getValue() {
    return this.value;
  }
}
