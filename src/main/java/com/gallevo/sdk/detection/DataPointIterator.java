package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.DataPoint;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates over the datapoints of the specified class in the given time range, loading them from
 * the data store in chunks of at most maxBufferSize points.
 */
public class DataPointIterator<T extends DataPoint> implements Iterator<T> {
  private final DataStore dataStore;
  private final Class<T> dataClass;
  private final long endTime;
  private final int maxBufferSize;
  private List<T> buffer;
  private int index = 0;
  private int batchCount = 1;

  public DataPointIterator(DataStore dataStore, Class<T> dataClass, long startTime, long endTime,
    int maxBufferSize) {
    this.dataStore = dataStore;
    this.dataClass = dataClass;
    this.endTime = endTime;
    this.maxBufferSize = maxBufferSize;
    buffer = dataStore.getDataPoints(dataClass, startTime, endTime, maxBufferSize);
  }

  /**
   * Returns whether a point is available at index, fetching the next chunk when the current one is
   * used up. An empty chunk ends iteration; fetching resumes at one past the last timestamp, so
   * several points sharing that timestamp across a chunk boundary can be lost.
   */
  private boolean ensureBuffered() {
    if (buffer == null) {
      return false;
    }
    if (index == buffer.size() && !buffer.isEmpty()) {
      // We reached the end of the current buffer, but there may be more data.
      long nextBufferTimestamp = buffer.get(buffer.size() - 1).timestamp + 1;
      // At or past endTime no fetch happens, and index equals size so the method returns false.
      if (nextBufferTimestamp < endTime) {
        buffer = dataStore.getDataPoints(dataClass, nextBufferTimestamp, endTime, maxBufferSize);
        index = 0;
        batchCount++;
      }
    }
    return index < buffer.size();
  }

  /**
   * Size of the current chunk only, not of the whole range.
   */
  public int size() {
    return buffer != null ? buffer.size() : 0;
  }

  /**
   * Number of chunks loaded so far.
   */
  public int getBatchCount() {
    return batchCount;
  }

  @Override
  public boolean hasNext() {
    // Skipped points are passed over here; next() relies on hasNext() having been called to load a
    // new chunk.
    while (ensureBuffered() && shouldSkip(buffer.get(index))) {
      ++index;
    }
    return ensureBuffered();
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException("Remove not supported when iterating datastore");
  }

  @Override
  public T next() {
    if (index >= buffer.size()) {
      throw new NoSuchElementException("No datapoint to iterate");
    }
    T nextPoint = buffer.get(index);
    ++index;
    return nextPoint;
  }

  protected boolean shouldSkip(T dataPoint) {
    return false;
  }
}
