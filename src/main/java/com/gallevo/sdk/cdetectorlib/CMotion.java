/*
 * Java proxy for a native motion sample. It carries orientation, x, y and z values, position,
 * screen-lock state and two timestamps. Like CGps, it offers only construction and freeing.
 */
package com.gallevo.sdk.cdetectorlib;

// PMD expects a comment for non-constructor and every method cpp is exposing.
@SuppressWarnings("PMD.CommentRequired")
public class CMotion {
	  private transient long swigCPtr;
	  protected transient boolean swigCMemOwn;

	  protected CMotion(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }

	  protected static long getCPtr(CMotion obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }

	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        cdetectorlibJNI.delete_sa5d1081(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }

	  @Override
	  protected void finalize() {
		  delete();
	  }

	public CMotion() {
		this(cdetectorlibJNI.new_sa5d1081__SWIG_0(), true);
	}

	public CMotion(double timestamp, double yaw, double pitch, double roll, double x, double y, double z, double latDeg, double longDeg, boolean isScreenLocked, long timestampMillisUTC) {
		// timestamp is a double and timestampMillisUTC a long; both are passed by position with
		// the other nine values.
		this(cdetectorlibJNI.new_sa5d1081__SWIG_1(timestamp, yaw, pitch, roll, x, y, z, latDeg, longDeg, isScreenLocked, timestampMillisUTC), true);
	}
}
