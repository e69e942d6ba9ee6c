/*
 * The worker loop behind TaskQueue. It drains pending requests, runs each LoadTask and blocks on
 * get() until that task ends, then waits on itself until enqueue or start notifies it. running and
 * stopped live on the queue, so the queue's start and isStopped see this thread's state.
 */
package com.cyvotia.app482341.cache.task;

import com.cyvotia.app482341.errors.ErrorLogger;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class TaskQueueThread extends Thread {
    final TaskQueue queue;

    public TaskQueueThread(TaskQueue queue) {
        super("CacheableLoadDataTaskQueue");
        this.queue = queue;
    }

    @Override
    public final void run() {
        this.queue.running = true;
        this.queue.stopped = false;
        while (this.queue.running) {
            while (!this.queue.pending.isEmpty()) {
                LoadRequest request = (LoadRequest) this.queue.pending.poll();
                this.queue.currentTask = new LoadTask();
                // execute hands the task to AsyncTask's executor. The get() below then blocks this
                // thread, so only one load from this queue is in flight at a time.
                this.queue.currentTask.execute(new LoadRequest[]{request});
                try {
                    // A cancelled task throws CancellationException here, and the loop moves on to
                    // the next request.
                    this.queue.currentTask.get();
                } catch (InterruptedException ignored) {
                } catch (CancellationException ignored) {
                } catch (ExecutionException e) {
                    ErrorLogger.log(e);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
            if (this.queue.running) {
                synchronized (this) {
                    // Checked again under the lock that start() and enqueue() use, so a stop or a
                    // request between the outer checks and wait() is seen instead of waited through.
                    if (this.queue.running && this.queue.pending.isEmpty()) {
                        try {
                            wait();
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            }
        }
        this.queue.stopped = true;
    }
}
