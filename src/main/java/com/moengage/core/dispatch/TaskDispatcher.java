package com.moengage.core.dispatch;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Dispatches task in a FIFO order.
 * 1. Pick the task from the queue and execute on a background thread
 * 2. The result is passed to listeners registered for the task's tag and then delivered to the task
 *
 */
public class TaskDispatcher {

    /**
     * The cached pool creates threads on demand, so dispatch() calls run in parallel with the
     * queue.
     */
    private ExecutorService executor;

    private BlockingDeque<Task> pendingTasks;

    /**
     * Stays non-null while a queued task runs; startIfIdle relies on this to avoid starting a
     * second chain.
     */
    private Task currentTask;

    private static TaskDispatcher instance;

    /**
     * Weak references let listeners be collected without removal; cleared entries are skipped but
     * never pruned.
     */
    private ArrayList<WeakReference<ResponseListener>> listeners;

    private final Object lock = new Object();

    private TaskDispatcher(){
        executor = Executors.newCachedThreadPool();
        pendingTasks = new LinkedBlockingDeque<Task>();
        listeners = new ArrayList<WeakReference<ResponseListener>>();
    }

    /**
     * Takes the next task from the queue and runs it, then continues with the following one.
     */
    private synchronized void runNext(){
        // The anonymous Runnable reads the field, not this value; holding the monitor keeps a
        // concurrent poll from changing which task runs.
        currentTask = pendingTasks.poll();
        if (currentTask != null){
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        processTask(currentTask);
                    } finally {
                        // Chains to the next task only after this one finishes, which keeps queued
                        // tasks one at a time and in FIFO order.
                        runNext();
                    }
                }
            });
        }
    }

    /**
     * Listeners hear the result before the task's own deliver(); an exception in execute() skips
     * both, and the chain moves on to the next task.
     */
    private void processTask(Task task){
        TaskResult result = task.execute();
        String tag = task.getTag();
        // Tasks with a null or empty tag deliver only to themselves.
        if (!TextUtils.isEmpty(tag)){
            notifyListeners(tag, result);
        }
        task.deliver(result);
    }

    /**
     * Double-checked locking on a non-volatile field.
     */
    public static TaskDispatcher getInstance(){
        if (instance == null) {
            synchronized (TaskDispatcher.class){
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    public void enqueue(Task task){
        //Adding task to FIFO queue
        if(task != null) {
            pendingTasks.add(task);
            startIfIdle();
        }
    }

    /**
     * Runs the task right away on a background thread, outside the queue.
     */
    public void dispatch(final Task task){
        // Skips the queue and currentTask, so this can overlap with queued work.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                processTask(task);
            }
        });
    }

    public synchronized void startIfIdle(){
        //Only start processing when no task is running
        if (currentTask == null){
            runNext();
        }
    }


    public void addListener(ResponseListener listeners) {
        // The list is guarded by the same lock that notifyListeners iterates it under.
        synchronized (lock) {
            this.listeners.add(new WeakReference<>(listeners));
        }
    }

    public void enqueueFirst(Task task){
        //Adding task to the front of the queue
        if(task != null) {
            // Jumps ahead of waiting tasks but does not interrupt the one already running.
            pendingTasks.addFirst(task);
            startIfIdle();
        }

    }

    public void notifyListeners(final String tag, final TaskResult result) {
        synchronized (lock) {
            if (listeners != null) {
                for (WeakReference<ResponseListener> listenerWeakReference : listeners) {

                    if (listenerWeakReference.get() != null) {
                        // get() is called twice, so the referent could be collected between the
                        // check and the call.
                        listenerWeakReference.get().onResponse(tag, result);
                    }
                }
            }
        }
    }



}
