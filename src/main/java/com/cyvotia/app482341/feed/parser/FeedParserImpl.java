/*
 * Feed parser built from a caller-supplied feed factory and downloader, adding nothing to
 * AbstractFeedParser.
 */
package com.cyvotia.app482341.feed.parser;

import com.cyvotia.app482341.download.Downloader;
import com.cyvotia.app482341.feed.FeedParser;

public final class FeedParserImpl extends AbstractFeedParser
{

    public FeedParserImpl(FeedParser factory, Downloader d)
    {
        super(factory, d);
    }
}
