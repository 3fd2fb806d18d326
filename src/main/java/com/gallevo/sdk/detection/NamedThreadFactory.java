/*
 * Creates threads named from a prefix and a running counter, and keeps weak references to them so
 * dumpThreads can report the stack traces of those still alive.
 */
package com.gallevo.sdk.detection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCounter;

    private final String namePrefix;
    private final List<WeakReference<Thread>> threads;

    /**
     * @param namePrefix Thread name prefix for all Threads created with this ThreadFactory.
     */
    public NamedThreadFactory(String namePrefix) {
        // Starts at 1, so the first thread is named prefix-1 and the next prefix-2.
        threadCounter = new AtomicInteger(1);
        // Don't hold on to the Thread instances so they could be GCed.
        threads = new ArrayList<>(1);
        // Initialize final fields.
        this.namePrefix = namePrefix;
    }

    public String dumpThreads() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < threads.size(); i++) {
            Thread t = threads.get(i).get();
            // Cleared references and finished threads are skipped; each live thread gets its name,
            // one stack frame per line, then a blank line.
            if (t != null && t.isAlive()) {
                sb.append("Thread name: ");
                sb.append(t.getName());
                sb.append("\n");
                StackTraceElement[] stack = t.getStackTrace();
                for (StackTraceElement s : stack) {
                    sb.append(s.toString());
                    sb.append("\n");
                }
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    @Override
    public Thread newThread(Runnable r) {
        // getAndIncrement gives each call a distinct number even when threads are requested
        // concurrently.
        String name = namePrefix + "-" + threadCounter.getAndIncrement();
        Thread thread = new Thread(r, name);
        threads.add(new WeakReference<>(thread));
        return thread;
    }
}
