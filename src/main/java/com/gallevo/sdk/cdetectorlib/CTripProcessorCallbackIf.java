/*
 * Connects native trip events to Java through a SWIG director: the constructor links the native
 * object back to this wrapper, so native callbacks can reach overrides in subclasses. The
 * ownership methods decide whether this wrapper or native code frees the native object.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripProcessorCallbackIf {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CTripProcessorCallbackIf(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CTripProcessorCallbackIf obj) {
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
        cdetectorlibJNI.delete_CTripProcessorCallbackIf(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Clears ownership first, so the delete that follows only zeroes the handle and leaves the
   * native object in place.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  /**
   * Updates the Java flag and tells the native side, so both agree on who frees the object; after
   * release, delete no longer frees it.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    cdetectorlibJNI.CTripProcessorCallbackIf_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    cdetectorlibJNI.CTripProcessorCallbackIf_change_ownership(this, swigCPtr, true);
  }
  
  public void walkingDetected(long timestamp) {
    cdetectorlibJNI.CTripProcessorCallbackIf_walkingDetected(swigCPtr, this, timestamp);
  }

  public void walkingStopped(long timestamp) {
    cdetectorlibJNI.CTripProcessorCallbackIf_walkingStopped(swigCPtr, this, timestamp);
  }

  public void saveEvent(CEvent event) {
    cdetectorlibJNI.CTripProcessorCallbackIf_saveEvent(swigCPtr, this, CEvent.getCPtr(event), event);
  }

  public void leftTurnDetected() {
    // An exact base instance calls the ordinary native method, while a subclass calls the explicit
    // base version, so a super call from an override reaches native base code rather than being
    // dispatched back to the override.
    if (getClass() == CTripProcessorCallbackIf.class) cdetectorlibJNI.CTripProcessorCallbackIf_leftTurnDetected(swigCPtr, this); else cdetectorlibJNI.CTripProcessorCallbackIf_leftTurnDetectedSwigExplicitCTripProcessorCallbackIf(swigCPtr, this);
  }

  public void rightTurnDetected() {
    if (getClass() == CTripProcessorCallbackIf.class) cdetectorlibJNI.CTripProcessorCallbackIf_rightTurnDetected(swigCPtr, this); else cdetectorlibJNI.CTripProcessorCallbackIf_rightTurnDetectedSwigExplicitCTripProcessorCallbackIf(swigCPtr, this);
  }

  public void saveTripTrailPoint(CTripTrailPoint point) {
    cdetectorlibJNI.CTripProcessorCallbackIf_saveTripTrailPoint(swigCPtr, this, CTripTrailPoint.getNativePointer(point), point);
  }

  public CTripProcessorCallbackIf() {
    this(cdetectorlibJNI.new_CTripProcessorCallbackIf(), true);
    cdetectorlibJNI.CTripProcessorCallbackIf_director_connect(this, swigCPtr, true, true);
  }

}
