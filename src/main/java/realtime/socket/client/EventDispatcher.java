/*
 * Runs posted tasks one at a time on a single background thread named EventThread. The executor is
 * created on demand and shut down when the count of pending tasks drops to zero. The thread
 * factory records the thread it creates, so isEventThread can tell whether code is already running
 * there, and runOnEventThread uses that to run a task inline instead of queueing it.
 */
package realtime.socket.client;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EventDispatcher extends Thread {
  private static EventDispatcher currentThread;
  private static int pendingCount = 0;

  private static ExecutorService executor = null;

  private static final ThreadFactory threadFactory = new ThreadFactory() {
    @Override
    public Thread newThread(Runnable runnable) {
      currentThread = new EventDispatcher(runnable);
      currentThread.setName("EventThread");
      return currentThread;
    }
  };

  public static boolean isEventThread() {
    return Thread.currentThread() == currentThread;
  }

  private EventDispatcher(Runnable runnable) {
    super(runnable);
  }

  // Runs the task on a shared single-thread executor that is shut down once no tasks are pending.
  public static void post(final Runnable task) {
    ExecutorService service;
    synchronized (EventDispatcher.class) {
      // The count rises under the class lock before the task is queued, so a task finishing in the
      // meantime cannot see zero and shut down the executor that is about to receive this one.
      pendingCount += 1;
      if (executor == null) {
        executor = Executors.newSingleThreadExecutor(threadFactory);
      }
      service = executor;
    }
    service.execute(new Runnable() {
      @Override
      public void run() {
        try {
          task.run();
        } finally {
          synchronized (EventDispatcher.class) {
            pendingCount -= 1;
            if (pendingCount == 0) {
              executor.shutdown();
              executor = null;
              currentThread = null;
            }
          }
        }
      }
    });
  }

  public static void runOnEventThread(Runnable runnable) {
    if (isEventThread()) {
      runnable.run();
    }
    else {
      post(runnable);
    }
  }
}
