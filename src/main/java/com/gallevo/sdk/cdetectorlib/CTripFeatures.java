/*
 * Gives key-based read access to a native set of trip features: hasFeature tests a key,
 * getFeatureValue returns a string for it, and getFeatureList returns a string list. Instances
 * from CTripProcessor.getTripFeatures own their native object.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripFeatures {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CTripFeatures(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_s25154b9(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean hasFeature(String key) {
    return cdetectorlibJNI.s25154b9_s070c826(swigCPtr, this, key);
  }

  public String getFeatureValue(String key) {
    return cdetectorlibJNI.s25154b9_s9905a4d(swigCPtr, this, key);
  }

  /**
   * Each call wraps a fresh native list that the returned CStringList owns and frees.
   */
  public CStringList getFeatureList() {
    return new CStringList(cdetectorlibJNI.s25154b9_s0d8b52c(swigCPtr, this), true);
  }

  public CTripFeatures() {
    this(cdetectorlibJNI.new_s25154b9(), true);
  }

}
