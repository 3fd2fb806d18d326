/*
 * Bridges MotionManager samples to the data store, saving each motion.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.utilities.SdkUtilities;

/** Forwards motion samples to the data store. */
final class MotionForwarder implements MotionManager.MotionCallback {
  final DataStore sink;

  MotionForwarder(DataStore sink) {
    this.sink = sink;
  }

  public void onMotion(Motion motion) {
    // Called before saving so that the store is written from the executor thread.
    SdkUtilities.ensureOnExecutorThread();
    sink.saveMotion(motion);
  }
}
