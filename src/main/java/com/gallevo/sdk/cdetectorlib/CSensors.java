/*
 * Holds a native record of sensor-availability flags behind a JNI handle; a CTripProcessor.Config
 * takes it through setSensors, which reads the handle via getCPtr. The wrapper owns the native
 * record from construction until delete or finalization frees it, after which the handle is zero.
 */
package com.gallevo.sdk.cdetectorlib;

public class CSensors {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  /**
   * Returns 0 for a null wrapper, so callers hand native code a zero handle instead of throwing.
   */
  protected static long getCPtr(CSensors obj) {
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
        cdetectorlibJNI.delete_s54ab9e5(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setAccelerometerAvailable(boolean value) {
    cdetectorlibJNI.s54ab9e5_accelerometerAvailable_set(swigCPtr, this, value);
  }

  public void setGyroscopeAvailable(boolean value) {
    cdetectorlibJNI.s54ab9e5_gyroscopeAvailable_set(swigCPtr, this, value);
  }

  public void setGravityAvailable(boolean value) {
    cdetectorlibJNI.s54ab9e5_gravityAvailable_set(swigCPtr, this, value);
  }

  public void setMagnetometerAvailable(boolean value) {
    cdetectorlibJNI.s54ab9e5_magnetometerAvailable_set(swigCPtr, this, value);
  }

  public void setProximityAvailable(boolean value) {
    cdetectorlibJNI.s54ab9e5_proximityAvailable_set(swigCPtr, this, value);
  }

  public void setGpsAvailable(boolean value) {
    cdetectorlibJNI.s54ab9e5_gpsAvailable_set(swigCPtr, this, value);
  }

  public CSensors() {
    long cPtr = cdetectorlibJNI.new_s54ab9e5();
    swigCMemOwn = true;
    swigCPtr = cPtr;
  }

}
