/*
 * Contract for the store that resolves feeds and entities by url, serves cached feeds and runs
 * fetches that report through an ItemCallback, with a queue that can be stopped.
 */
package com.cyvotia.app482341.feed;

import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.feed.components.Feed;

public interface FeedStore
{

    public abstract Entity findEntity(String feedUrl, String entryUrl);

    public abstract Feed getCachedFeed(String url);

    public abstract void fetchFeed(String url, ItemCallback callback);

    public abstract Feed findFeed(String url);

    public abstract void stopQueue();
}
