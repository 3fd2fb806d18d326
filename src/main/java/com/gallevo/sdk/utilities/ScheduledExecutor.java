package com.gallevo.sdk.utilities;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * A scheduled thread pool with named threads.
 */
public class ScheduledExecutor extends ScheduledThreadPoolExecutor {
  public ScheduledExecutor(int corePoolSize, ThreadFactory threadFactory) {
    // The factory names the threads, and the pool keeps corePoolSize threads.
    super(corePoolSize, threadFactory);
  }
}
