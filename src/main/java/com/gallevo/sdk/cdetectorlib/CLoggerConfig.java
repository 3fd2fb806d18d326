/*
 * Java proxy for a native logger configuration made of a log level and a sink. It has no
 * pointer-taking constructor, so each instance creates and owns its own native object, which
 * delete or finalize frees once.
 */
package com.gallevo.sdk.cdetectorlib;

public class CLoggerConfig {
	  private transient long swigCPtr;
	  protected transient boolean swigCMemOwn;

	public CLoggerConfig() {
		long cPtr = cdetectorlibJNI.new_sa592488__SWIG_0();
		swigCMemOwn = true;
		swigCPtr = cPtr;
	}

	  protected static long getCPtr(CLoggerConfig obj) {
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
	        cdetectorlibJNI.delete_sa592488(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }

	public CLoggerConfig(LogLevel level, CLoggerSinkIf sink) {
		// level.getValue() throws for a null level, while a null sink is passed as pointer 0.
		long cPtr = cdetectorlibJNI.new_sa592488__SWIG_1(level.getValue(), CLoggerSinkIf.getCPtr(sink), sink);
		swigCMemOwn = true;
		swigCPtr = cPtr;
	}
}
