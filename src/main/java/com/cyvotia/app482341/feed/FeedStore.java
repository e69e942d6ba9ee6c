package com.cyvotia.app482341.feed;

import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.feed.components.Feed;

/**
 * Loads report through the callback rather than returning a value.
 */
public interface FeedStore
{

    public abstract Entity findEntity(String s, String s1);

    public abstract Feed getCachedFeed(String s);

    public abstract void fetchFeed(String s, ItemCallback itemcallback);

    public abstract Feed findFeed(String s);

    /**
     * Called by FeedLoader before each new feed view load.
     */
    public abstract void stopQueue();
}
