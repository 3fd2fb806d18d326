/*
 * Wraps a native trail point held by a raw pointer and reads its latitude, longitude, timestamp,
 * course and speed-limit flag through JNI getters. The native object is freed only if this wrapper
 * owns it, either by release() or at finalization. Afterwards the pointer is zero.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripTrailPoint {
  private transient long nativePtr;
  protected transient boolean owned;

  protected CTripTrailPoint(long nativePtr, boolean owned) {
    this.owned = owned;
    this.nativePtr = nativePtr;
  }

  protected static long getNativePointer(CTripTrailPoint tripTrailPoint) {
    return (tripTrailPoint == null) ? 0 : tripTrailPoint.nativePtr;
  }

  public double getLatitude() {
    return cdetectorlibJNI.sbed6706_latitude_get(nativePtr, this);
  }

  public double getLongitude() {
    return cdetectorlibJNI.sbed6706_longitude_get(nativePtr, this);
  }

  public long getTimestamp() {
    return cdetectorlibJNI.sbed6706_timestamp_get(nativePtr, this);
  }

  public short getCourse() {
    return cdetectorlibJNI.sbed6706_course_get(nativePtr, this);
  }

  public boolean isSpeedLimitMark() {
    return cdetectorlibJNI.sbed6706_speedLimitMark_get(nativePtr, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  /**
   * Synchronized, and zeroing the pointer means repeated calls, or finalize after an explicit
   * release, delete nothing further.
   */
  public synchronized void release() {
    if (nativePtr != 0) {
      if (owned) {
        owned = false;
        cdetectorlibJNI.delete_sbed6706(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public CTripTrailPoint() {
    // Allocates a fresh native point and takes ownership, so release will free it.
    this(cdetectorlibJNI.new_sbed6706(), true);
  }

}
