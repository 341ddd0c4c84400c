package com.melvivan.threadpool;

/**
 * A task for ThreadPoolFactory's pool. Tasks with a higher priority leave the queue first;
 * subclasses call super.run() and then do their work.
 */
public class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    private final int priority;

    public PriorityRunnable() {
        this(0);
    }

    public PriorityRunnable(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public void run() {
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        return Integer.compare(other.priority, priority);
    }
}
