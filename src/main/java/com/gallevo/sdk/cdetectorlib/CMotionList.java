/*
 * Presents a native list of CMotion samples through the java.util.List interface, forwarding each
 * operation to cdetectorlibJNI on swigCPtr. Elements read with get are non-owning views, while
 * elements from remove and set own their records. Structural operations increment modCount for
 * fail-fast iteration. reserve forwards a count to the native list.
 */
package com.gallevo.sdk.cdetectorlib;

import java.util.AbstractList;
import java.util.RandomAccess;

// PMD expects a comment for non-constructor and every method cpp is exposing.
@SuppressWarnings("PMD.CommentRequired")
public class CMotionList extends AbstractList<CMotion> implements RandomAccess {
	  private transient long swigCPtr;
	  protected transient boolean swigCMemOwn;

	  protected CMotionList(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }

	  @Override
	  public CMotion set(int index, CMotion e) {
	    // The returned wrapper owns its record and frees it on delete or finalize.
	    return new CMotion(cdetectorlibJNI.CMotionList_doSet(swigCPtr, this, index, CMotion.getCPtr(e), e), true);
	  }

	  @Override
	  public void clear() {
	    cdetectorlibJNI.CMotionList_clear(swigCPtr, this);
	  }

	  protected static long getCPtr(CMotionList obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }

	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        cdetectorlibJNI.delete_CMotionList(swigCPtr);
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
	    return cdetectorlibJNI.CMotionList_isEmpty(swigCPtr, this);
	  }

	  @Override
	  protected void removeRange(int fromIndex, int toIndex) {
	    modCount++;
	    // Half-open range, so from 0 to 3 removes the first three samples.
	    cdetectorlibJNI.CMotionList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
	  }

	  @Override
	  public int size() {
	    return cdetectorlibJNI.CMotionList_doSize(swigCPtr, this);
	  }

	  @Override
	  public boolean add(CMotion e) {
	    modCount++;
	    cdetectorlibJNI.CMotionList_doAdd__SWIG_0(swigCPtr, this, CMotion.getCPtr(e), e);
	    return true;
	  }

	public void reserve(long n) {
	    // modCount is untouched, so iterating while calling reserve does not throw.
	    cdetectorlibJNI.CMotionList_reserve(swigCPtr, this, n);
	  }

	  @Override
	  public CMotion get(int index) {
	    // A new non-owning wrapper each call; its delete frees nothing.
	    return new CMotion(cdetectorlibJNI.CMotionList_doGet(swigCPtr, this, index), false);
	  }

	  @Override
	  public CMotion remove(int index) {
	    modCount++;
	    // The removed sample now belongs to the returned wrapper.
	    return new CMotion(cdetectorlibJNI.CMotionList_doRemove(swigCPtr, this, index), true);
	  }

	public CMotionList() {
		this(cdetectorlibJNI.new_CMotionList__SWIG_0(), true);
	}

	  @Override
	  public void add(int index, CMotion e) {
	    modCount++;
	    // The sample goes in as its pointer, or 0 for null, plus the Java object.
	    cdetectorlibJNI.CMotionList_doAdd__SWIG_1(swigCPtr, this, index, CMotion.getCPtr(e), e);
	  }

}
