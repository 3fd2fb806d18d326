package com.gallevo.sdk.detection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Median filter over a sliding window, padded so the output keeps the input's length for odd
 * windows.
 */
public class MedianSmoother {

  // size of the smoothening window
  private int windowSize;

  public MedianSmoother(int windowSize) {
    this.windowSize = windowSize;
  }

  // function to compute and return the median of a set of values
  public static Double median(List<Double> list) {
    if(list == null || list.size() == 0) {
      // Null or empty input gives null rather than a number.
      return null;
    }

    List<Double> sortedList = new ArrayList<>(list);

    // sort the input list
    Collections.sort(sortedList);

    double median;
    if (sortedList.size() % 2 == 0) {
      // Even count averages the two middle values: [1, 2, 4, 9] gives 3.0.
      median = (sortedList.get(sortedList.size() / 2) +
          sortedList.get(sortedList.size() / 2 - 1)) / 2;
    } else {
      median = sortedList.get(sortedList.size() / 2);
    }

    return median;
  }

  // smooth the input data using a median filter
  public List<Double> smooth(List<Double> data){

    // initialize an empty list to store the resulting smoothened values
    List<Double> smoothData = new ArrayList<>();

    // zero window size, return a empty list
    if(this.windowSize == 0) {
      return smoothData;
    }

    // fewer values than the window size, return the input as is
    if(data.size() < this.windowSize) {
      // The same list object is returned, not a copy.
      return data;
    }

    // execute the median filter over windows of the input data
    for(int i = 0; i <= data.size() - this.windowSize; i++) {

      // slice a window from the input data
      List<Double> window = data.subList(i,i+windowSize);

      // add the median of the window to the smoothened data
      smoothData.add(median(window));

    }

    double firstValue = smoothData.get(0);
    double lastValue = smoothData.get(smoothData.size() - 1);

    // Duplicate first and last values because of edges
    for (int i = 0; i < this.windowSize / 2; i++) {
      smoothData.add(0, firstValue);
      // Inserted before the last element, not appended; after window/2 rounds both ends are padded
      // back to the input size for odd windows.
      smoothData.add(smoothData.size() - 1, lastValue);
    }

    return smoothData;
  }

}
