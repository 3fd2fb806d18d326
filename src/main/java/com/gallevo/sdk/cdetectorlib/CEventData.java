/*
 * Java proxy for a native record pairing a detector id with a list of events. It follows the same
 * pointer and ownership scheme as the other wrappers in this package.
 */
package com.gallevo.sdk.cdetectorlib;

// PMD expects a comment for non-constructor and every method cpp is exposing.
@SuppressWarnings("PMD.CommentRequired")
public class CEventData {
	  private transient long swigCPtr;
	  protected transient boolean swigCMemOwn;

	  protected CEventData(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }

	public String getDetectorId() {
	return cdetectorlibJNI.sf79cf82_detectorId_get(swigCPtr, this);
}

	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        cdetectorlibJNI.delete_sf79cf82(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }

	public CEventList getEvents() {
	long cPtr = cdetectorlibJNI.sf79cf82_events_get(swigCPtr, this);
	// The returned list wraps the record's own list with ownership false, so deleting it frees
	// nothing. A 0 pointer yields null.
	return (cPtr == 0) ? null : new CEventList(cPtr, false);
}

	  @Override
	  protected void finalize() {
		  delete();
	  }

	  protected static long getCPtr(CEventData obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }

	public void setDetectorId(String value) {
	cdetectorlibJNI.sf79cf82_detectorId_set(swigCPtr, this, value);
}

	public CEventData() {
		this(cdetectorlibJNI.new_sf79cf82(), true);
	}

	public void setEvents(CEventList value) {
	// Passes the list's pointer, or 0 for a null list, along with the Java object itself.
	cdetectorlibJNI.sf79cf82_events_set(swigCPtr, this, CEventList.getCPtr(value), value);
}
}
