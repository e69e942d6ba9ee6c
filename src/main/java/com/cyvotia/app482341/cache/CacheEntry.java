package com.cyvotia.app482341.cache;

import android.content.Context;

/**
 * An entry of a Cache. remove releases it and, when deleteFile is set, deletes its stored files.
 */
public interface CacheEntry {
    public abstract Comparable getKey();

    public abstract long getSize(Context context);

    public abstract boolean remove(Context context, boolean deleteFile);

    public abstract boolean persist(Context context);

    public abstract boolean restore(Context context);
}
