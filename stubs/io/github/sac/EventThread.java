/*
 * Stand-in for io.github.sac.EventThread of the SocketCluster Java client, which no registry
 * serves. Written from the calls the app makes.
 */
package io.github.sac;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread on which socket work runs in order. */
public class EventThread {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "SocketClusterEventThread");
        thread.setDaemon(true);
        return thread;
    });

    public static void exec(Runnable task) {
        EXECUTOR.execute(task);
    }
}
