/*
 * Each instance creates its own pool of four scheduled threads in its constructor, and getInstance
 * returns that instance's pool.
 */
package com.rallevik.driver.lite.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorServiceWrapper {
  ScheduledExecutorService executorService = null;

  public ExecutorServiceWrapper() {
    executorService = Executors.newScheduledThreadPool(4);
  }

  public ScheduledExecutorService getInstance() {
    if(executorService == null)
      new ExecutorServiceWrapper();

    return executorService;
  }
}
