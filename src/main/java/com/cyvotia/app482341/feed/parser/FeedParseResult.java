/*
 * Flagged result carrying the Feed produced by a parse, read back by CacheFeedRef after a provider
 * load.
 */
package com.cyvotia.app482341.feed.parser;

import com.cyvotia.app482341.feed.components.Feed;
import com.cyvotia.app482341.m.BaseFlagged;

public final class FeedParseResult extends BaseFlagged
{

    public FeedParseResult()
    {
    }

    public final Feed getFeed()
    {
        return feed;
    }

    public final void setFeed(Feed feed)
    {
        this.feed = feed;
    }

    private Feed feed;
}
