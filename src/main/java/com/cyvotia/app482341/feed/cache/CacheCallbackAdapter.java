/*
 * Wraps a caller's ItemCallback for cache loads. Errors and messages pass straight through.
 * Progress and result objects arrive as CacheFeedRef entries and are unwrapped to their Feed
 * before being forwarded with the same status.
 */
package com.cyvotia.app482341.feed.cache;

import com.cyvotia.app482341.callbacks.ItemCallback;

final class CacheCallbackAdapter implements ItemCallback {
    final FeedCache owner;
    final ItemCallback callback;

    CacheCallbackAdapter(FeedCache cache, ItemCallback callback)
    {
        owner = cache;
        this.callback = callback;
    }

    @Override
    public final void onError(Exception e, Integer status)
    {
        callback.onError(e, status);
    }

    @Override
    public final void onMessage(String message)
    {
        callback.onMessage(message);
    }

    @Override
    public final void onProgress(Object obj, Integer status)
    {
        // Any object other than a CacheFeedRef makes this cast throw ClassCastException.
        CacheFeedRef ref = (CacheFeedRef)obj;
        callback.onProgress(ref.getFeed(), status);
    }

    @Override
    public final void onResult(Object obj, Integer status)
    {
        CacheFeedRef ref = (CacheFeedRef)obj;
        callback.onResult(ref.getFeed(), status);
    }
}
