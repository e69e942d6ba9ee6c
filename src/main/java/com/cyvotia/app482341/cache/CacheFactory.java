package com.cyvotia.app482341.cache;

/**
 * Makes the entry for a key that the cache does not hold yet.
 */
public interface CacheFactory {
    public abstract CacheEntry create(Comparable key);
}
