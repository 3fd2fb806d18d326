/*
 * Presents a native list of CEvent records through the java.util.List interface. It also serves as
 * the event list inside CEventData. Reads, writes and size queries go straight to cdetectorlibJNI
 * on swigCPtr, with nothing cached on the Java side. add, remove and removeRange increment
 * modCount so that AbstractList iterators detect changes made while iterating.
 */
package com.gallevo.sdk.cdetectorlib;

import java.util.AbstractList;
import java.util.RandomAccess;

// PMD expects a comment for non-constructor and every method cpp is exposing.
@SuppressWarnings("PMD.CommentRequired")
public class CEventList extends AbstractList<CEvent> implements RandomAccess {
	  private transient long swigCPtr;
	  protected transient boolean swigCMemOwn;

	  protected CEventList(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }

	  @Override
	  public void add(int index, CEvent e) {
	    modCount++;
	    // Inserts at index; the element travels as its pointer (0 for null) together with the
	    // object.
	    cdetectorlibJNI.CEventList_doAdd__SWIG_1(swigCPtr, this, index, CEvent.getCPtr(e), e);
	  }

	  @Override
	  public CEvent set(int index, CEvent e) {
	    // Whatever record the native call returns is wrapped as owned, so that record is freed
	    // when this wrapper is deleted.
	    return new CEvent(cdetectorlibJNI.CEventList_doSet(swigCPtr, this, index, CEvent.getCPtr(e), e), true);
	  }

	  @Override
	  public void clear() {
	    cdetectorlibJNI.CEventList_clear(swigCPtr, this);
	  }

	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        cdetectorlibJNI.delete_CEventList(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }

	  @Override
	  protected void finalize() {
		  delete();
	  }

	  @Override
	  public boolean isEmpty() {
	    return cdetectorlibJNI.CEventList_isEmpty(swigCPtr, this);
	  }

	  @Override
	  protected void removeRange(int fromIndex, int toIndex) {
	    modCount++;
	    cdetectorlibJNI.CEventList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
	  }

	  @Override
	  public int size() {
	    return cdetectorlibJNI.CEventList_doSize(swigCPtr, this);
	  }

	  @Override
	  public CEvent get(int index) {
	    // Each call creates a new non-owning wrapper, so two get calls for the same index return
	    // distinct Java objects and comparing them with == is false.
	    return new CEvent(cdetectorlibJNI.CEventList_doGet(swigCPtr, this, index), false);
	  }

	  @Override
	  public CEvent remove(int index) {
	    modCount++;
	    // The wrapper owns the detached record; dropping it leaves freeing to the finalizer.
	    return new CEvent(cdetectorlibJNI.CEventList_doRemove(swigCPtr, this, index), true);
	  }

	  protected static long getCPtr(CEventList obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }

	public CEventList() {
		this(cdetectorlibJNI.new_CEventList__SWIG_0(), true);
	}

	  @Override
	  public boolean add(CEvent e) {
	    modCount++;
	    cdetectorlibJNI.CEventList_doAdd__SWIG_0(swigCPtr, this, CEvent.getCPtr(e), e);
	    // The List contract for add requires true when the list changed.
	    return true;
	  }

}
