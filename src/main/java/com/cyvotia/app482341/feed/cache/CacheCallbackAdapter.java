package com.cyvotia.app482341.feed.cache;

import com.cyvotia.app482341.callbacks.ItemCallback;

/**
 * Forwards cache callbacks to an ItemCallback, unwrapping each CacheFeedRef to its Feed.
 */
final class CacheCallbackAdapter implements ItemCallback {
    final FeedCache owner;
    final ItemCallback callback;

    CacheCallbackAdapter(FeedCache cache, ItemCallback itemcallback)
    {
        owner = cache;
        callback = itemcallback;
    }

    @Override
    public final void onError(Exception e, Integer status)
    {
        callback.onError(e, status);
    }

    @Override
    public final void onMessage(String s)
    {
        callback.onMessage(s);
    }

    @Override
    public final void onProgress(Object obj, Integer integer)
    {
        // obj must be a CacheFeedRef. The Feed passed on is null if the entry is not loaded.
        CacheFeedRef ref = (CacheFeedRef)obj;
        callback.onProgress(ref.getFeed(), integer);
    }

    @Override
    public final void onResult(Object obj, Integer integer)
    {
        CacheFeedRef ref = (CacheFeedRef)obj;
        callback.onResult(ref.getFeed(), integer);
    }
}
