/*
 * Worker thread that runs queued Runnables one at a time, paced by isReady. After each task the
 * thread marks itself not ready, and the next loop waits up to 500 ms unless next() wakes it
 * sooner. addTask starts the thread the first time it is needed. quit stops the loop and leaves a
 * task in the queue so a take() that is blocked returns.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;

public class SingleRunQueue extends Thread {
    /**
     * Holds at most 16 tasks. ArrayBlockingQueue.add throws IllegalStateException when the queue
     * is full.
     */
    public final ArrayBlockingQueue<Runnable> taskQueue = new ArrayBlockingQueue<>(16);
    public volatile boolean running = false;
    public final String logTag = getClass().getName();
    //是否已准备好：
    public volatile Boolean isReady = true;

    public SingleRunQueue() {
        super("SingleRunQueueThread");
    }

    public void addTask(Runnable task) {
        Log.d(logTag, "addTask " + " threadIsStarted()：" + threadIsStarted());
        // The task is queued before the thread is started, so the first take() finds it.
        taskQueue.add(task);
        synchronized (this) {
            // The check and start share this lock, so two first calls at the same time do not both
            // call start.
            if (!threadIsStarted()) {
                this.start();
            }
        }
    }

    public void next() {
        Log.d(logTag, "next：" + Thread.currentThread().getName());
        synchronized (isReady) {
            // If the queue is empty there is no point waking the loop, because it will block in
            // take() anyway.
            isReady = true;
            if (taskQueue.isEmpty()) {
                return;
            }
        }
        synchronized (this) {
            // Wakes the run loop from its timed wait, so the next task can start before the 500 ms
            // runs out.
            this.notify();
        }
    }

    public void quit() {
        Log.d(logTag, "quit");
        running = false;
        if (taskQueue.isEmpty()) {
            // With an empty queue, a no-op task is added so a thread blocked in take() returns and
            // sees running set to false. Otherwise the tasks still waiting are dropped.
            taskQueue.add(() -> {
            });
        } else {
            taskQueue.clear();
        }
        this.interrupt();
    }

    public boolean threadIsStarted() {
        Thread.State state = this.getState();
        Log.d(logTag, "thread state:" + state.name());
        // Both NEW and TERMINATED count as not started.
        return state != Thread.State.TERMINATED && state != Thread.State.NEW;
    }

    @Override
    public void run() {
        super.run();
        Log.d(logTag, "run1");
        while (running) {
            Log.d(logTag, "run2");
            try {
                if (!isReady) {
                    Log.d(logTag, "wait");
                    synchronized (this) {
                        // The wait is capped at 500 ms, so a missing next() call delays the next
                        // task by at most that long.
                        this.wait(500);
                    }
                }
                Log.d(logTag, "run3");
                Runnable task = taskQueue.take();
                Log.d(logTag, "run4");
                task.run();
                // Set after the task returns, so the next iteration waits for next() or the
                // timeout.
                isReady = false;
                Log.d(logTag, Thread.currentThread().getName() + "run5 isReady:" + isReady);
                Log.d(logTag, "run6");
            } catch (InterruptedException e) {
                Log.d(logTag, "InterruptedException");
                // An interrupt ends the loop because quit sets running to false.
                this.quit();
            }
        }
        this.quit();
    }

    @Override
    public synchronized void start() {
        // set before the thread runs, so the loop in run() sees it
        running = true;
        super.start();
        Log.d(logTag, "start");
    }

}
