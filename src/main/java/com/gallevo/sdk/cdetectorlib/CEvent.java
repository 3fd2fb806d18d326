/*
 * Java proxy for a native event record held behind the pointer in swigCPtr. Each getter and setter
 * passes that pointer and this object to a matching static method on cdetectorlibJNI, so no field
 * values are kept on the Java side. Enum fields cross as integers through getValue and fromValue.
 * Instances made by the public constructors own their native record, and delete, called directly
 * or from finalize, frees it once.
 */
package com.gallevo.sdk.cdetectorlib;

// PMD expects a comment for non-constructor and every method cpp is exposing.
@SuppressWarnings("PMD.CommentRequired")
public class CEvent {
	  /**
	   * Address of the native record; 0 means there is none or it has already been deleted.
	   */
	  private transient long swigCPtr;
	  /**
	   * True only while this wrapper is responsible for freeing the native record.
	   */
	  protected transient boolean swigCMemOwn;

	  protected CEvent(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }

	  /**
	   * Lets other classes in the package get the raw pointer; a null object maps to 0.
	   */
	  protected static long getCPtr(CEvent obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }

	public double getLatitudeEnd() {
	return cdetectorlibJNI.s92b243f_latitudeEnd_get(swigCPtr, this);
}

	public double getLatitudeStart() {
	return cdetectorlibJNI.s92b243f_latitudeStart_get(swigCPtr, this);
}

	public double getLongitudeEnd() {
	return cdetectorlibJNI.s92b243f_longitudeEnd_get(swigCPtr, this);
}

	public double getLongitudeStart() {
	return cdetectorlibJNI.s92b243f_longitudeStart_get(swigCPtr, this);
}

	public long getTimestampEnd() {
	return cdetectorlibJNI.s92b243f_timestampEnd_get(swigCPtr, this);
}

	public void setEventType(EventType2 value) {
	// getValue runs before the native call, so a null value throws NullPointerException in Java.
	cdetectorlibJNI.s92b243f_eventType_set(swigCPtr, this, value.getValue());
}

	public void setLatitudeStart(double value) {
	cdetectorlibJNI.s92b243f_latitudeStart_set(swigCPtr, this, value);
}

	public void setTimestampEnd(long value) {
	cdetectorlibJNI.s92b243f_timestampEnd_set(swigCPtr, this, value);
}

	/**
	 * Synchronized so two callers, or a caller and the finalizer, cannot both free the record. The
	 * ownership flag is cleared before freeing, and the pointer is zeroed afterwards, so later
	 * calls do nothing. A non-owning wrapper only drops its pointer.
	 */
	public synchronized void delete() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        cdetectorlibJNI.delete_s92b243f(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }

	  @Override
	  protected void finalize() {
		  // Frees the native record during garbage collection if delete was never called.
		  delete();
	  }

	public String getData() {
	return cdetectorlibJNI.s92b243f_data_get(swigCPtr, this);
}

	public EventType2 getEventType() {
	return EventType2.fromValue(cdetectorlibJNI.s92b243f_eventType_get(swigCPtr, this));
}

	public AvailabilityLevel getSeverity() {
	return AvailabilityLevel.fromValue(cdetectorlibJNI.s92b243f_severity_get(swigCPtr, this));
}

	public long getTimestamp() {
	return cdetectorlibJNI.s92b243f_timestamp_get(swigCPtr, this);
}

	public void setData(String value) {
	cdetectorlibJNI.s92b243f_data_set(swigCPtr, this, value);
}

	public void setTimestamp(long value) {
	cdetectorlibJNI.s92b243f_timestamp_set(swigCPtr, this, value);
}

	public String getEventDetectorId() {
	return cdetectorlibJNI.s92b243f_eventDetectorId_get(swigCPtr, this);
}

	public void setLatitudeEnd(double value) {
	cdetectorlibJNI.s92b243f_latitudeEnd_set(swigCPtr, this, value);
}

	public void setLongitudeEnd(double value) {
	cdetectorlibJNI.s92b243f_longitudeEnd_set(swigCPtr, this, value);
}

	public void setEventDetectorId(String value) {
	cdetectorlibJNI.s92b243f_eventDetectorId_set(swigCPtr, this, value);
}

	public void setSeverity(AvailabilityLevel value) {
	cdetectorlibJNI.s92b243f_severity_set(swigCPtr, this, value.getValue());
}

	public void setLongitudeStart(double value) {
	cdetectorlibJNI.s92b243f_longitudeStart_set(swigCPtr, this, value);
}

	public CEvent() {
		this(cdetectorlibJNI.new_s92b243f__SWIG_0(), true);
	}

	public CEvent(long timestampStart, long timestampEnd, EventType2 eventType, double latitudeStart, double longitudeStart, double latitudeEnd, double longitudeEnd, AvailabilityLevel severity, String eventDetectorId, String data) {
		// The ten values reach the native constructor in this exact order. Both enums are turned
		// into integers first, so neither may be null, and the new wrapper owns the record.
		this(cdetectorlibJNI.new_s92b243f__SWIG_1(timestampStart, timestampEnd, eventType.getValue(), latitudeStart, longitudeStart, latitudeEnd, longitudeEnd, severity.getValue(), eventDetectorId, data), true);
	}
}
