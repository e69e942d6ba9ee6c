/*
 * Contract for cache entries that LoadingCache loads in the background. Each entry keeps an int
 * status and an attempt count that caps retries.
 */
package com.cyvotia.app482341.cache.task;

import android.content.Context;

import com.cyvotia.app482341.cache.CacheEntry;
import com.cyvotia.app482341.callbacks.ItemCallback;

public abstract interface Loadable extends CacheEntry {
    public abstract int load(Context context, ItemCallback callback);

    public abstract void setResult(int result);

    public abstract boolean isLoaded();

    public abstract int getResult();

    public abstract int getAttempts();

    public abstract void incrementAttempts();
}
