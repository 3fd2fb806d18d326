/*
 * Gathers accelerometer and gyroscope samples into a ten-slot buffer and forwards them in batches
 * to a CSensorsBufferedForwarder, while gps, motion and speed updates go straight to the
 * CTripProcessor. Each of those updates first flushes the pending samples, so samples received
 * earlier reach the forwarder before the update reaches the processor. A batch is sent when the
 * buffer fills or on such a flush, and flush may also be called directly.
 */
package com.gallevo.sdk.cdetectorlib;

public final class SensorBatcher {

  /**
   * Fixed-capacity store held as parallel arrays: index i across all arrays is one sample, and
   * only the first count entries are current.
   */
  private static final class SampleBuffer {
    private final int capacity;
    private int count = 0;
    /**
     * True marks an accelerometer sample, false a gyroscope sample.
     */
    public final boolean[] flags;
    public final long[] timestamps;
    public final double[] values1;
    public final double[] values2;
    public final double[] values3;

    public SampleBuffer(int capacity) {
      this.capacity = capacity;
      flags = new boolean[capacity];
      timestamps = new long[capacity];
      values1 = new double[capacity];
      values2 = new double[capacity];
      values3 = new double[capacity];
      clear();
    }

    public int size() {
      return count;
    }

    /**
     * Only timestamps are reset, to -1; flags and values keep their old contents, so a slot past
     * count is marked unused solely by its timestamp.
     */
    public void clear() {
      count = 0;
      for (int i = 0; i < capacity; ++i) {
          timestamps[i] = -1;
      }
    }

    public boolean isEmpty() {
      return count == 0;
    }

    public boolean isFull() {
      return count == capacity;
    }

    // Assumes that the buffer is not full
    public void add(boolean isAccelerometer, long timestamp, double value1, double value2,
        double value3) {
      // There is no bounds check: adding when count equals capacity throws
      // ArrayIndexOutOfBoundsException, which is why both add callers flush as soon as isFull is
      // true.
      flags[count] = isAccelerometer;
      timestamps[count] = timestamp;
      values1[count] = value1;
      values2[count] = value2;
      values3[count] = value3;
          ++count;
    }
  }

  /**
   * Capacity 10 matches the largest process100HzData call in flush, which reads slots 0 to 9.
   */
  private final SampleBuffer buffer = new SampleBuffer(10);
  private final CTripProcessor tripProcessor;
  private final CSensorsBufferedForwarder forwarder;

  public SensorBatcher(CTripProcessor tripProcessor) {
    this.tripProcessor = tripProcessor;
    forwarder = new CSensorsBufferedForwarder(tripProcessor);
  }

  /**
   * Flushing right after the tenth sample keeps the buffer from being full when add is next
   * called.
   */
  public void addAccelerometer(long timestampInMillis, double x, double y, double z) {
    buffer.add(true, timestampInMillis, x, y, z);
    if (buffer.isFull()) {
      flush();
    }
  }

  /**
   * Pending samples are forwarded before the gps point is set, so samples received before it are
   * not delivered after it.
   */
  public void highFreqGpsReceived(CGps gps) {
    flush();
    tripProcessor.setGps(gps);
  }

  public void addGyroscope(long timestampInMillis, double x, double y, double z) {
    buffer.add(false, timestampInMillis, x, y, z);
    if (buffer.isFull()) {
      flush();
    }
  }

  public void gpsReceived(CGps gps) {
    flush();
    tripProcessor.processGps(gps);
  }

  /**
   * Does nothing when empty; otherwise sends one batch of 3, 6 or 10 slots and then clears, so the
   * next sample lands in slot 0.
   */
  public void flush() {
    if (buffer.isEmpty()) {
      return;
    }
    // Forward in the smallest fixed-size batch that holds all samples; unused slots keep timestamp -1.
    switch (buffer.size()) {
    // Sizes above 10 cannot arise because the adds flush at 10; default only shares the ten-slot
    // call. Example: 5 buffered samples take the six-slot call, whose slot 5 has timestamp -1 from
    // clear but a flag and values left from an earlier batch.
    default:
    case 10:
    case 9:
    case 8:
    case 7:
      forwarder.process100HzData(
          buffer.flags[0], buffer.timestamps[0], buffer.values1[0], buffer.values2[0], buffer.values3[0],
          buffer.flags[1], buffer.timestamps[1], buffer.values1[1], buffer.values2[1], buffer.values3[1],
          buffer.flags[2], buffer.timestamps[2], buffer.values1[2], buffer.values2[2], buffer.values3[2],
          buffer.flags[3], buffer.timestamps[3], buffer.values1[3], buffer.values2[3], buffer.values3[3],
          buffer.flags[4], buffer.timestamps[4], buffer.values1[4], buffer.values2[4], buffer.values3[4],
          buffer.flags[5], buffer.timestamps[5], buffer.values1[5], buffer.values2[5], buffer.values3[5],
          buffer.flags[6], buffer.timestamps[6], buffer.values1[6], buffer.values2[6], buffer.values3[6],
          buffer.flags[7], buffer.timestamps[7], buffer.values1[7], buffer.values2[7], buffer.values3[7],
          buffer.flags[8], buffer.timestamps[8], buffer.values1[8], buffer.values2[8], buffer.values3[8],
          buffer.flags[9], buffer.timestamps[9], buffer.values1[9], buffer.values2[9], buffer.values3[9]);
      break;
    case 6:
    case 5:
    case 4:
      forwarder.process100HzData(
          buffer.flags[0], buffer.timestamps[0], buffer.values1[0], buffer.values2[0], buffer.values3[0],
          buffer.flags[1], buffer.timestamps[1], buffer.values1[1], buffer.values2[1], buffer.values3[1],
          buffer.flags[2], buffer.timestamps[2], buffer.values1[2], buffer.values2[2], buffer.values3[2],
          buffer.flags[3], buffer.timestamps[3], buffer.values1[3], buffer.values2[3], buffer.values3[3],
          buffer.flags[4], buffer.timestamps[4], buffer.values1[4], buffer.values2[4], buffer.values3[4],
          buffer.flags[5], buffer.timestamps[5], buffer.values1[5], buffer.values2[5], buffer.values3[5]);
      break;
    case 3:
    case 2:
    case 1:
      forwarder.process100HzData(
          buffer.flags[0], buffer.timestamps[0], buffer.values1[0], buffer.values2[0], buffer.values3[0],
          buffer.flags[1], buffer.timestamps[1], buffer.values1[1], buffer.values2[1], buffer.values3[1],
          buffer.flags[2], buffer.timestamps[2], buffer.values1[2], buffer.values2[2], buffer.values3[2]);
      break;
    }
    buffer.clear();
  }

  public void motionReceived(CMotion motion) {
    flush();
    tripProcessor.processMotion(motion);
  }

  public void speedReceived(long timestampInMillis, double speed) {
    flush();
    tripProcessor.setSpeedAt(timestampInMillis, speed);
  }
}
