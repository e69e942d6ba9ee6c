package com.cyvotia.app482341.cache;

import android.content.Context;

import com.cyvotia.app482341.tracking.ManagerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps CacheEntry objects by key in least recently used order. An entry older than the default TTL
 * is dropped, and the least recently used entries are dropped while there are more than maxCapacity
 * of them or their sizes add up to more than maxCapacityBytes; a dropped entry's files are deleted.
 * A limit of zero or less means none.
 */
public class Cache {
    protected Context context;
    protected CacheFactory refFactory;

    private final LinkedHashMap<Comparable, CacheEntry> entries;
    private final Map<Comparable, Long> addedTimes = new HashMap<Comparable, Long>();
    private final int maxCapacity;
    private long defaultTTL = -1L;
    private long maxCapacityBytes = -1L;
    private long reapCycle = -1L;
    private boolean paused = false;
    private Timer reaper;

    public Cache(Context c, int initialCapacity, int maxCapacity) {
        this.context = c;
        // access order: iteration starts at the least recently used entry
        this.entries = new LinkedHashMap<Comparable, CacheEntry>(initialCapacity, 0.75F, true);
        this.maxCapacity = maxCapacity;
    }

    public void init(Context c) {
        this.context = c;
    }

    /**
     * Leaves the cache ready for use; subclasses set their limits after calling it.
     */
    public void configure(Context c) {
        init(c);
    }

    /**
     * Returns null for a missing key and for an expired entry, which is dropped.
     */
    public final synchronized CacheEntry get(Comparable key) {
        CacheEntry entry = this.entries.get(key);
        if ((entry != null) && isExpired(key, System.currentTimeMillis())) {
            evict(key);
            entry = null;
        }
        return entry;
    }

    public final boolean put(Comparable key, CacheEntry entry) {
        return load(key, entry);
    }

    /**
     * Adds the entry under key. Subclasses override it to attach themselves to the entry first.
     * Returns false when the limits dropped the entry at once.
     */
    public synchronized boolean load(Comparable key, CacheEntry entry) {
        this.entries.put(key, entry);
        this.addedTimes.put(key, Long.valueOf(System.currentTimeMillis()));
        trim();
        return this.entries.containsKey(key);
    }

    public final synchronized Set keys() {
        return new LinkedHashSet<Comparable>(this.entries.keySet());
    }

    /**
     * Forgets every entry; their files are kept.
     */
    public final synchronized void clear() {
        this.entries.clear();
        this.addedTimes.clear();
    }

    public final void setRefFactory(CacheFactory factory) {
        this.refFactory = factory;
    }

    public final synchronized void setDefaultTTL(long ttl) {
        this.defaultTTL = ttl;
    }

    public final synchronized void setMaxCapacityBytes(long bytes) {
        this.maxCapacityBytes = bytes;
        trim();
    }

    public final synchronized void setReapCycle(long cycle) {
        this.reapCycle = cycle;
        stopReaper();
        if (!this.paused)
            startReaper();
    }

    public final synchronized void pause() {
        this.paused = true;
        stopReaper();
    }

    public final synchronized void resume() {
        this.paused = false;
        if (this.reaper == null)
            startReaper();
    }

    private void startReaper() {
        if (this.reapCycle > 0L) {
            this.reaper = new Timer("CacheReaper", true);
            this.reaper.schedule(new TimerTask() {
                @Override
                public final void run() {
                    reap();
                }
            }, this.reapCycle, this.reapCycle);
        }
    }

    private void stopReaper() {
        if (this.reaper != null) {
            this.reaper.cancel();
            this.reaper = null;
        }
    }

    private synchronized void reap() {
        long now = System.currentTimeMillis();
        for (Comparable key : new ArrayList<Comparable>(this.entries.keySet())) {
            if (isExpired(key, now))
                evict(key);
        }
        trim();
    }

    private boolean isExpired(Comparable key, long now) {
        Long added = this.addedTimes.get(key);
        return (this.defaultTTL > 0L) && (added != null) && (now - added.longValue() > this.defaultTTL);
    }

    private void trim() {
        // keySet(), values() and entrySet() iterate without touching the access order, unlike get()
        while ((this.maxCapacity > 0) && (this.entries.size() > this.maxCapacity))
            evict(this.entries.keySet().iterator().next());
        if (this.maxCapacityBytes > 0L) {
            long total = 0L;
            for (CacheEntry entry : this.entries.values())
                total += entry.getSize(this.context);
            while ((total > this.maxCapacityBytes) && !this.entries.isEmpty()) {
                Map.Entry<Comparable, CacheEntry> eldest = this.entries.entrySet().iterator().next();
                total -= eldest.getValue().getSize(this.context);
                evict(eldest.getKey());
            }
        }
    }

    private void evict(Comparable key) {
        CacheEntry entry = this.entries.remove(key);
        this.addedTimes.remove(key);
        if (entry != null) {
            ManagerModule.getLogger().debug("Removing [" + key + "] from cache");
            entry.remove(this.context, true);
        }
    }
}
