/*
 * Keeps parsed feeds in a loading cache keyed by URL and serves them through FeedStore lookups.
 * load attaches this cache to each CacheFeedRef so the entry can reach the parser. fetchFeed
 * starts a load whose callbacks CacheCallbackAdapter unwraps to Feed objects. Lookups return only
 * feeds already held, and init must run first to read the TTL, capacity and reap settings.
 */
package com.cyvotia.app482341.feed.cache;

import android.content.Context;

import com.cyvotia.app482341.config.AppProperties;
import com.cyvotia.app482341.cache.CacheEntry;
import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.feed.FeedStore;
import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.feed.components.Feed;
import com.cyvotia.app482341.feed.parser.DefaultFeedParser;

public final class FeedCache extends com.cyvotia.app482341.cache.task.LoadingCache
    implements FeedStore
{

    protected FeedCache()
    {
        super(null, 0, 0);
    }

    @Override
    public final boolean load(Comparable comparable, CacheEntry cacheentry)
    {
        String url = (String)comparable;
        CacheFeedRef cacheref = (CacheFeedRef)cacheentry;
        // Set before delegating so the entry's checkStatus and loadFromProvider can reach
        // getParser.
        cacheref.setFeedCache(this);
        return super.load(url, cacheref);
    }

    public final DefaultFeedParser getParser()
    {
        return parser;
    }

    @Override
    protected final boolean ignoresAttemptLimit()
    {
        return true;
    }

    @Override
    public final Feed findFeed(String url)
    {
        // Yields null both when the URL has no entry and when its entry holds no feed.
        CacheFeedRef res = (CacheFeedRef)super.get((Comparable)url);
        if(res != null)
            return res.getFeed();
        else
            return null;
    }

    @Override
    public final Feed getCachedFeed(String url)
    {
        return findFeed(url);
    }

    @Override
    public final Entity findEntity(String feed_id, String entity_id)
    {
        Feed feed = findFeed(feed_id);
        return feed != null ? feed.findByUrl(entity_id) : null;
    }

    @Override
    public final void fetchFeed(String url, ItemCallback callback)
    {
        super.load(url, new CacheCallbackAdapter(this, callback));
    }

    @Override
    public final void init(Context context)
    {
        super.init(context);
        setDefaultTTL(AppProperties.getInstance().getLongProperty("feed.cache.defaultTTL", -1L));
        // The capacity key depends on whether external storage is mounted; both default to
        // 0x500000 bytes (5 MiB).
        if(com.cyvotia.app482341.util.StorageUtils.isExternalStorageMounted())
            setMaxCapacityBytes(AppProperties.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes", 0x500000L));
        else
            setMaxCapacityBytes(AppProperties.getInstance().getLongProperty("feed.cache.maxCapacityBytes", 0x500000L));
        setReapCycle(AppProperties.getInstance().getLongProperty("feed.cache.reapCycle", -1L));
    }

    private DefaultFeedParser parser;
}
