/*
 * Presents a native list of strings as a java.util.List. AbstractList builds iteration, contains,
 * indexOf and the like on top of size and get, while each read and write here goes straight to
 * native code. The constructor flag decides whether an instance owns the native list, as the
 * public constructor and the lists returned by CTripProcessor and CTripFeatures do.
 */
package com.gallevo.sdk.cdetectorlib;

import java.util.AbstractList;
import java.util.RandomAccess;

public class CStringList extends AbstractList<String> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CStringList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CStringList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  @Override
  public String set(int index, String e) {
    return cdetectorlibJNI.CStringList_doSet(swigCPtr, this, index, e);
  }

  @Override
  public void clear() {
    cdetectorlibJNI.CStringList_clear(swigCPtr, this);
  }

  public CStringList() {
    this(cdetectorlibJNI.new_CStringList__SWIG_0(), true);
  }

  @Override
  public boolean isEmpty() {
    return cdetectorlibJNI.CStringList_isEmpty(swigCPtr, this);
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    // Incrementing modCount before each structural change makes AbstractList's iterators fail fast
    // with ConcurrentModificationException; set leaves it alone because replacing an element is
    // not structural.
    modCount++;
    cdetectorlibJNI.CStringList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  @Override
  public int size() {
    return cdetectorlibJNI.CStringList_doSize(swigCPtr, this);
  }

  @Override
  public String get(int index) {
    return cdetectorlibJNI.CStringList_doGet(swigCPtr, this, index);
  }

  @Override
  public void add(int index, String e) {
    modCount++;
    cdetectorlibJNI.CStringList_doAdd__SWIG_1(swigCPtr, this, index, e);
  }

  @Override
  public String remove(int index) {
    modCount++;
    return cdetectorlibJNI.CStringList_doRemove(swigCPtr, this, index);
  }

  @Override
  public boolean add(String e) {
    modCount++;
    // Always returns true, as the List contract requires for an add that changes the list.
    cdetectorlibJNI.CStringList_doAdd__SWIG_0(swigCPtr, this, e);return true;
  }

}
