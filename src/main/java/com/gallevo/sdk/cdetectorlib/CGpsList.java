/*
 * Presents a native list of CGps samples as a java.util.List, backed entirely by cdetectorlibJNI
 * calls on swigCPtr. On top of the usual list operations it adds reserve. Elements from get do not
 * own their records, while removed or replaced ones do. add, remove and removeRange change
 * modCount so iterators fail fast.
 */
package com.gallevo.sdk.cdetectorlib;

import java.util.AbstractList;
import java.util.RandomAccess;

// PMD expects a comment for non-constructor and every method cpp is exposing.
@SuppressWarnings("PMD.CommentRequired")
public class CGpsList extends AbstractList<CGps> implements RandomAccess {
	  private transient long swigCPtr;
	  protected transient boolean swigCMemOwn;

	  protected CGpsList(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }

	  @Override
	  public CGps set(int index, CGps e) {
	    return new CGps(cdetectorlibJNI.CGpsList_doSet(swigCPtr, this, index, CGps.getCPtr(e), e), true);
	  }

	  @Override
	  public void clear() {
	    cdetectorlibJNI.CGpsList_clear(swigCPtr, this);
	  }

	  protected static long getCPtr(CGpsList obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }

	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        cdetectorlibJNI.delete_CGpsList(swigCPtr);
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
	    return cdetectorlibJNI.CGpsList_isEmpty(swigCPtr, this);
	  }

	  @Override
	  protected void removeRange(int fromIndex, int toIndex) {
	    modCount++;
	    // The range is half-open, as AbstractList.removeRange defines: from 2 to 5 removes indexes
	    // 2, 3 and 4.
	    cdetectorlibJNI.CGpsList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
	  }

	  @Override
	  public int size() {
	    return cdetectorlibJNI.CGpsList_doSize(swigCPtr, this);
	  }

	  @Override
	  public boolean add(CGps e) {
	    modCount++;
	    cdetectorlibJNI.CGpsList_doAdd__SWIG_0(swigCPtr, this, CGps.getCPtr(e), e);
	    return true;
	  }

	public void reserve(long n) {
	    // Forwards n to the native list without touching modCount, so open iterators stay valid.
	    cdetectorlibJNI.CGpsList_reserve(swigCPtr, this, n);
	  }

	  @Override
	  public CGps get(int index) {
	    // The wrapper is non-owning, so deleting it cannot free the sample held in the list.
	    return new CGps(cdetectorlibJNI.CGpsList_doGet(swigCPtr, this, index), false);
	  }

	  @Override
	  public CGps remove(int index) {
	    modCount++;
	    // Returned as an owning wrapper, so freeing the removed sample is this wrapper's job.
	    return new CGps(cdetectorlibJNI.CGpsList_doRemove(swigCPtr, this, index), true);
	  }

	public CGpsList() {
		this(cdetectorlibJNI.new_CGpsList__SWIG_0(), true);
	}

	  @Override
	  public void add(int index, CGps e) {
	    modCount++;
	    cdetectorlibJNI.CGpsList_doAdd__SWIG_1(swigCPtr, this, index, CGps.getCPtr(e), e);
	  }

}
