/*
 * Exposes a native list of CEventData records as a java.util.List. Each operation AbstractList
 * needs is forwarded to a cdetectorlibJNI call on swigCPtr, and the inherited iterator and bulk
 * methods build on get, size, add and remove. Structural changes bump modCount so iterators from
 * this list fail fast. RandomAccess tells generic algorithms to walk the list by index.
 */
package com.gallevo.sdk.cdetectorlib;

import java.util.AbstractList;
import java.util.RandomAccess;

// PMD expects a comment for non-constructor and every method cpp is exposing.
@SuppressWarnings("PMD.CommentRequired")
public class CEventDataList extends AbstractList<CEventData> implements RandomAccess {
	  private transient long swigCPtr;
	  protected transient boolean swigCMemOwn;

	  protected CEventDataList(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }

	  @Override
	  public CEventData set(int index, CEventData e) {
	    // The returned wrapper is marked as owning its pointer, so deleting or finalizing it frees
	    // that native record.
	    return new CEventData(cdetectorlibJNI.CEventDataList_doSet(swigCPtr, this, index, CEventData.getCPtr(e), e), true);
	  }

	  @Override
	  public void clear() {
	    cdetectorlibJNI.CEventDataList_clear(swigCPtr, this);
	  }

	  protected static long getCPtr(CEventDataList obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }

	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        cdetectorlibJNI.delete_CEventDataList(swigCPtr);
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
	    return cdetectorlibJNI.CEventDataList_isEmpty(swigCPtr, this);
	  }

	  @Override
	  protected void removeRange(int fromIndex, int toIndex) {
	    // Bumped before the native call so that any open iterator sees the change on its next
	    // step.
	    modCount++;
	    cdetectorlibJNI.CEventDataList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
	  }

	  @Override
	  public int size() {
	    return cdetectorlibJNI.CEventDataList_doSize(swigCPtr, this);
	  }

	  @Override
	  public boolean add(CEventData e) {
	    modCount++;
	    cdetectorlibJNI.CEventDataList_doAdd__SWIG_0(swigCPtr, this, CEventData.getCPtr(e), e);
	    // Always true, as the List contract requires of an add that changed the list.
	    return true;
	  }

	  @Override
	  public CEventData get(int index) {
	    // The element wrapper is non-owning, so calling delete on it frees nothing.
	    return new CEventData(cdetectorlibJNI.CEventDataList_doGet(swigCPtr, this, index), false);
	  }

	  @Override
	  public CEventData remove(int index) {
	    modCount++;
	    // Unlike get, the removed element comes back as an owning wrapper, so the caller's delete
	    // or the finalizer frees it.
	    return new CEventData(cdetectorlibJNI.CEventDataList_doRemove(swigCPtr, this, index), true);
	  }

	public CEventDataList() {
		this(cdetectorlibJNI.new_CEventDataList__SWIG_0(), true);
	}

	  @Override
	  public void add(int index, CEventData e) {
	    modCount++;
	    cdetectorlibJNI.CEventDataList_doAdd__SWIG_1(swigCPtr, this, index, CEventData.getCPtr(e), e);
	  }

}
