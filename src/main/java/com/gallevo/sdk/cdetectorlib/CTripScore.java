/*
 * Read-only view of a native trip score: an overall score plus, for rapid acceleration, hard
 * braking, overspeeding, hard turns and phone use, a double score and a CountLevel rating.
 * Instances from CTripScorer.computeScore own their native object, and the public constructor
 * makes a new one.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripScore {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CTripScore(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees the native score only when owning; once the handle is zeroed, later getters pass 0 to
   * native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_s9a4b761(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public double getGallevoScore() {
    return cdetectorlibJNI.s9a4b761_zendriveScore_get(swigCPtr, this);
  }

  /**
   * Each rating getter maps the native integer through CountLevel.fromValue, while the score
   * getters return native doubles unchanged.
   */
  public CountLevel getRapidAccelerationRating() {
    return CountLevel.fromValue(cdetectorlibJNI.s9a4b761_rapidAccelerationRating_get(swigCPtr, this));
  }

  public double getRapidAccelerationScore() {
    return cdetectorlibJNI.s9a4b761_rapidAccelerationScore_get(swigCPtr, this);
  }

  public CountLevel getHardBrakeRating() {
    return CountLevel.fromValue(cdetectorlibJNI.s9a4b761_hardBrakeRating_get(swigCPtr, this));
  }

  public double getHardBrakeScore() {
    return cdetectorlibJNI.s9a4b761_hardBrakeScore_get(swigCPtr, this);
  }

  public CountLevel getOverspeedingRating() {
    return CountLevel.fromValue(cdetectorlibJNI.s9a4b761_overspeedingRating_get(swigCPtr, this));
  }

  public double getOverspeedingScore() {
    return cdetectorlibJNI.s9a4b761_overspeedingScore_get(swigCPtr, this);
  }

  public CountLevel getHardTurnRating() {
    return CountLevel.fromValue(cdetectorlibJNI.s9a4b761_hardTurnRating_get(swigCPtr, this));
  }

  public double getHardTurnScore() {
    return cdetectorlibJNI.s9a4b761_hardTurnScore_get(swigCPtr, this);
  }

  public CountLevel getPhoneUseRating() {
    return CountLevel.fromValue(cdetectorlibJNI.s9a4b761_phoneUseRating_get(swigCPtr, this));
  }

  public double getPhoneUseScore() {
    return cdetectorlibJNI.s9a4b761_phoneUseScore_get(swigCPtr, this);
  }

  public CTripScore() {
    this(cdetectorlibJNI.new_s9a4b761(), true);
  }

}
