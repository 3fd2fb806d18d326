/*
 * Collects trip totals (distance, country code, left and right turn counts and non-idle time) into
 * a native record through setters only. CTripScorer.computeScore reads it by handle through
 * getCPtr, and the wrapper owns the record until delete.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected static long getCPtr(CTripInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_sdd8bb11(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setDistance(double value) {
    cdetectorlibJNI.sdd8bb11_distance_set(swigCPtr, this, value);
  }

  public void setCountryCode(java.lang.String value) {
    cdetectorlibJNI.sdd8bb11_countryCode_set(swigCPtr, this, value);
  }

  /**
   * Turn counts take a short, so a caller holding an int must narrow it, and an int above 32767
   * wraps to a negative value when cast.
   */
  public void setNumTotalRightTurns(short value) {
    cdetectorlibJNI.sdd8bb11_numTotalRightTurns_set(swigCPtr, this, value);
  }

  public void setNumTotalLeftTurns(short value) {
    cdetectorlibJNI.sdd8bb11_numTotalLeftTurns_set(swigCPtr, this, value);
  }

  public void setNonIdleTimeMillisecond(long value) {
    cdetectorlibJNI.sdd8bb11_nonIdleTimeMillisecond_set(swigCPtr, this, value);
  }

  public CTripInfo() {
    long cPtr = cdetectorlibJNI.new_sdd8bb11();
    swigCMemOwn = true;
    swigCPtr = cPtr;
  }

}
