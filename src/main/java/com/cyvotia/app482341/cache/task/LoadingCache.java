/*
 * A Cache whose Loadable entries are loaded through one background TaskQueue. request adds a
 * missing entry from refFactory and then calls load. load either answers the callback at once, or
 * increments the attempt count and enqueues a LoadRequest for the queue's thread. init must run
 * before load, because init creates and starts the queue.
 */
package com.cyvotia.app482341.cache.task;

import android.content.Context;

import com.cyvotia.app482341.cache.Cache;
import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.tracking.ManagerModule;

public class LoadingCache extends Cache {

    private TaskQueue queue;
    /**
     * Example: with a limit of 5, a failed item with 6 attempts is answered with its stored
     * result, while one with 5 or fewer is queued again.
     */
    private int maxAttempts = 5;

    public LoadingCache(Context c, int sizeLimit, int putBufferSize) {
        super(c, sizeLimit, putBufferSize);
    }

    @Override
    public void init(Context c) {
        super.init(c);

        this.queue = new TaskQueue();
        this.queue.start();
    }

    public final void stopQueue() {
        if (this.queue != null)
            this.queue.cancelCurrent();
    }

    /**
     * Every path answers the callback. A missing key gets 268435457 with a null item, and items
     * past maxAttempts get their stored result. Other items are either reported as loaded or
     * queued.
     */
    public final void load(Comparable key, ItemCallback callback) {
        Loadable item = (Loadable) super.get(key);

        if (item != null) {
            int result = item.getResult();

            // Subclasses that return true from ignoresAttemptLimit skip the checks below.
            boolean mayLoad = ignoresAttemptLimit();

            if (!mayLoad) {
                // An item whose result masks to 16777216 may always load again, whatever its
                // attempt count.
                boolean succeeded = ((item.getResult() & 0x11000000) == 16777216);
                if (succeeded) {
                    mayLoad = true;
                } else if ((this.maxAttempts > 0) && (item.getAttempts() > this.maxAttempts)) {
                    // a max attempts value <= 0 disables the limit
                    ManagerModule.getLogger().info("Max attempts for [" + key + "] of [" + this.maxAttempts + "] exceeded");
                } else {
                    mayLoad = true;
                }
            }

            if (mayLoad) {
                if (item.isLoaded()) {
                    // A loaded item is not queued again. Both callbacks get 16777232 on the
                    // calling thread.
                    callback.onProgress(item, 16777232);
                    callback.onResult(item, 16777232);
                } else {
                    item.incrementAttempts();

                    // The queue sets stopped only after its thread leaves its loop, and start()
                    // replaces that thread.
                    if (this.queue.isStopped()) {
                        ManagerModule.getLogger().warn("CacheableLoadDataTaskQueue is dead!  Restarting");
                        this.queue.start();
                    }

                    this.queue.enqueue(new LoadRequest(item, callback, this.context));
                }
            } else {
                callback.onProgress(item, result);
                callback.onResult(item, result);
            }
        } else {
            callback.onProgress(null, 268435457);
            callback.onResult(null, 268435457);
        }
    }

    /**
     * Adds the entry for key, made by the ref factory when the cache holds none, then loads it.
     */
    public final void request(Comparable key, ItemCallback callback) {
        if (super.get(key) == null)
            put(key, this.refFactory.create(key));
        load(key, callback);
    }

    protected boolean ignoresAttemptLimit() {
        return false;
    }

    public final void setMaxAttempts(int attempts) {
        this.maxAttempts = attempts;
    }
}
