package com.gallevo.sdk.cdetectorlib;

/**
 * Director base class through which native code reads stored GPS and motion samples of a time
 * range; a Java subclass answers from its store.
 */
public abstract class CDataSourceIf {
  /**
   * Address of the native object; 0 once deleted or when none was made.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected static long getCPtr(CDataSourceIf obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Only an owning wrapper frees native memory; clearing the flag first means a second delete
      // or finalize never frees it twice.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CDataSourceIf(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public abstract CGpsList getGps(long startTsInMillis, long endTsInMillis, boolean orderByTsAsc,
      int maxCount);

  public abstract CMotionList getMotion(long startTsInMillis, long endTsInMillis,
      boolean orderByTsAsc, int maxCount);

  public CDataSourceIf() {
    swigCPtr = cdetectorlibJNI.new_CDataSourceIf();
    swigCMemOwn = true;
    // Connects the native director to this Java object so native reads reach the overrides.
    cdetectorlibJNI.CDataSourceIf_director_connect(this, swigCPtr);
  }
}
