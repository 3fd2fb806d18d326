/*
 * Passes grouped sensor samples to native code bound to a CTripProcessor. Each process100HzData
 * overload takes a fixed number of groups (three, six or ten), each a flag, a long timestamp and
 * three doubles, and forwards them unchanged and in the same order. The wrapper owns its native
 * object from construction until delete frees it, with finalization calling delete as a fallback.
 */
package com.gallevo.sdk.cdetectorlib;

public class CSensorsBufferedForwarder {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  /**
   * Runs delete when the collector reclaims the wrapper, so native memory that was never freed
   * explicitly is still released; because delete zeroes the handle, an earlier explicit delete
   * makes this a no-op.
   */
  @Override
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized so two threads cannot both see a nonzero handle and free the native object twice;
   * ownership is cleared before the native free, and the handle is zeroed even for a non-owning
   * wrapper.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CSensorsBufferedForwarder(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * The processor's handle comes from CTripProcessor.getCPtr, so a null processor reaches native
   * code as 0; the processor wrapper itself is passed alongside its handle.
   */
  public CSensorsBufferedForwarder(CTripProcessor tripProcessor) {
    long cPtr = cdetectorlibJNI.new_CSensorsBufferedForwarder(CTripProcessor.getCPtr(tripProcessor), tripProcessor);
    swigCMemOwn = true;
    swigCPtr = cPtr;
  }

  /**
   * Three fixed groups labelled accelerometer, gyroscope and magnetometer, each flag, timestamp,
   * x, y, z, passed in that order to the first native overload.
   */
  public void process100HzData(
    boolean hasAccl,
    long acclTimestamp,
    double acclX,
    double acclY,
    double acclZ,
    boolean hasGyro,
    long gyroTimestamp,
    double gyroX,
    double gyroY,
    double gyroZ,
    boolean hasMagn,
    long magnTimestamp,
    double magnX,
    double magnY,
    double magnZ
  ) {
    cdetectorlibJNI.CSensorsBufferedForwarder_process100HzData__SWIG_0(
      swigCPtr,
      this,
      hasAccl,
      acclTimestamp,
      acclX,
      acclY,
      acclZ,
      hasGyro,
      gyroTimestamp,
      gyroX,
      gyroY,
      gyroZ,
      hasMagn,
      magnTimestamp,
      magnX,
      magnY,
      magnZ
    );
  }

  // Each group: availability flag, timestamp and three axis values.
  public void process100HzData(
    boolean hasData1,
    long timestamp1,
    double x1,
    double y1,
    double z1,
    boolean hasData2,
    long timestamp2,
    double x2,
    double y2,
    double z2,
    boolean hasData3,
    long timestamp3,
    double x3,
    double y3,
    double z3,
    boolean hasData4,
    long timestamp4,
    double x4,
    double y4,
    double z4,
    boolean hasData5,
    long timestamp5,
    double x5,
    double y5,
    double z5,
    boolean hasData6,
    long timestamp6,
    double x6,
    double y6,
    double z6
  ) {
    // Forwards the six groups in argument order to the second native overload; the groups carry no
    // labels, so their meaning rests only on position.
    cdetectorlibJNI.CSensorsBufferedForwarder_process100HzData__SWIG_1(
      swigCPtr,
      this,
      hasData1,
      timestamp1,
      x1,
      y1,
      z1,
      hasData2,
      timestamp2,
      x2,
      y2,
      z2,
      hasData3,
      timestamp3,
      x3,
      y3,
      z3,
      hasData4,
      timestamp4,
      x4,
      y4,
      z4,
      hasData5,
      timestamp5,
      x5,
      y5,
      z5,
      hasData6,
      timestamp6,
      x6,
      y6,
      z6
    );
  }

  // Each group: availability flag, timestamp and three axis values.
  public void process100HzData(
    boolean hasData1,
    long timestamp1,
    double x1,
    double y1,
    double z1,
    boolean hasData2,
    long timestamp2,
    double x2,
    double y2,
    double z2,
    boolean hasData3,
    long timestamp3,
    double x3,
    double y3,
    double z3,
    boolean hasData4,
    long timestamp4,
    double x4,
    double y4,
    double z4,
    boolean hasData5,
    long timestamp5,
    double x5,
    double y5,
    double z5,
    boolean hasData6,
    long timestamp6,
    double x6,
    double y6,
    double z6,
    boolean hasData7,
    long timestamp7,
    double x7,
    double y7,
    double z7,
    boolean hasData8,
    long timestamp8,
    double x8,
    double y8,
    double z8,
    boolean hasData9,
    long timestamp9,
    double x9,
    double y9,
    double z9,
    boolean hasData10,
    long timestamp10,
    double x10,
    double y10,
    double z10
  ) {
    // Ten-group variant, forwarded the same way as the six-group one but to the third native
    // overload.
    cdetectorlibJNI.CSensorsBufferedForwarder_process100HzData__SWIG_2(
      swigCPtr,
      this,
      hasData1,
      timestamp1,
      x1,
      y1,
      z1,
      hasData2,
      timestamp2,
      x2,
      y2,
      z2,
      hasData3,
      timestamp3,
      x3,
      y3,
      z3,
      hasData4,
      timestamp4,
      x4,
      y4,
      z4,
      hasData5,
      timestamp5,
      x5,
      y5,
      z5,
      hasData6,
      timestamp6,
      x6,
      y6,
      z6,
      hasData7,
      timestamp7,
      x7,
      y7,
      z7,
      hasData8,
      timestamp8,
      x8,
      y8,
      z8,
      hasData9,
      timestamp9,
      x9,
      y9,
      z9,
      hasData10,
      timestamp10,
      x10,
      y10,
      z10
    );
  }

}
