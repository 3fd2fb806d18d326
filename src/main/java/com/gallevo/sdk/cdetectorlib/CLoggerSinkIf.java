package com.gallevo.sdk.cdetectorlib;

/**
 * Director base class through which native code writes its log lines; a Java subclass receives
 * them.
 */
public abstract class CLoggerSinkIf {
  /**
   * Address of the native object; 0 once deleted or when none was made.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected static long getCPtr(CLoggerSinkIf obj) {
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
        cdetectorlibJNI.delete_CLoggerSinkIf(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public abstract void logDebug(String codeLoc, String msg);

  public abstract void logInfo(String codeLoc, String msg);

  public abstract void logWarn(String codeLoc, String msg);

  public abstract void logError(String codeLoc, String msg);

  public CLoggerSinkIf() {
    swigCPtr = cdetectorlibJNI.new_CLoggerSinkIf();
    swigCMemOwn = true;
    // Connects the native director to this Java object so native log calls reach the overrides.
    cdetectorlibJNI.CLoggerSinkIf_director_connect(this, swigCPtr);
  }
}
