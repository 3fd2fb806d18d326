package com.gallevo.sdk.utilities;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Keeps the last {@code size} values added, oldest first.
 */
public class SlidingCountWindow<T> {

  private final int size;
  /**
   * Nothing here is synchronized, so threads that share a window must lock it themselves.
   */
  private final LinkedList<T> points = new LinkedList<>();

  public SlidingCountWindow(int size, Class<T> type) {
    this.size = size;
  }

  /**
   * Adds a value; once the window is full the oldest value drops out.
   */
  public void add(T point) {
    points.addLast(point);
    // With a size of 0 the window is left empty after every add.
    while (points.size() > size) {
      points.removeFirst();
    }
  }

  /**
   * The values in the window, oldest first, as a copy.
   */
  public ArrayList<T> getPoints() {
    return new ArrayList<>(points);
  }
}
