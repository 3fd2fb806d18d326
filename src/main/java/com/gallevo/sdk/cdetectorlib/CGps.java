/*
 * Java proxy for a native GPS sample. It exposes only construction and freeing, so a sample cannot
 * be read back through this class.
 */
package com.gallevo.sdk.cdetectorlib;

// PMD expects a comment for non-constructor and every method cpp is exposing.
@SuppressWarnings("PMD.CommentRequired")
public class CGps {
	  private transient long swigCPtr;
	  protected transient boolean swigCMemOwn;

	  protected CGps(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }

	  protected static long getCPtr(CGps obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }

	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        cdetectorlibJNI.delete_s353170c(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }

	  @Override
	  protected void finalize() {
		  delete();
	  }

	public CGps() {
		this(cdetectorlibJNI.new_s353170c__SWIG_0(), true);
	}

	public CGps(double latDegrees, double longDegrees, int altMeters, double speedMetersPerSec, int bearingDegrees, int hAccuracyMeters, int vAccuracyMeter, int speedAccMetersPerSec, long timestampMillisUTC, double heading) {
		// The values go to the native constructor by position, so swapping same-typed arguments
		// such as latDegrees and longDegrees compiles but stores the wrong values. Altitude,
		// bearing and the accuracy values are ints, so the caller must round fractional readings.
		this(cdetectorlibJNI.new_s353170c__SWIG_2(latDegrees, longDegrees, altMeters, speedMetersPerSec, bearingDegrees, hAccuracyMeters, vAccuracyMeter, speedAccMetersPerSec, timestampMillisUTC, heading), true);
	}
}
