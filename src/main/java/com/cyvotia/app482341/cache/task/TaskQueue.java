/*
 * Holds pending LoadRequests for one TaskQueueThread, which runs them one at a time; enqueue adds
 * a request and wakes the thread. start must run before enqueue, because enqueue locks the thread
 * object. Calling start again clears pending work, cancels the current task and launches a new
 * thread.
 */
package com.cyvotia.app482341.cache.task;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskQueue {
    private TaskQueueThread thread;

    boolean running = false;
    boolean stopped = false;

    ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();
    LoadTask currentTask;

    public final boolean enqueue(LoadRequest request) {
        synchronized (this.thread) {
            boolean retValue = this.pending.add(request);
            this.thread.notifyAll();
            return retValue;
        }
    }

    public final void start() {
        if (this.running) {
            synchronized (this.thread) {
                this.running = false;
                this.pending.clear();
                cancelCurrent();
                this.thread.notifyAll();
            }
        }
        this.thread = new TaskQueueThread(this);
        this.thread.setDaemon(true);
        this.thread.start();
    }

    public final boolean isStopped() {
        return this.stopped;
    }

    public final void cancelCurrent() {
        if (this.currentTask != null) {
            this.currentTask.cancel(true);
        }
    }
}
