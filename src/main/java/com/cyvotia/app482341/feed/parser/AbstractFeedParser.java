/*
 * Base for stream loaders that turn downloaded streams into Feed objects. createResult supplies a
 * FeedParseResult, and parse fills it by handing the source URL and stream to the feed factory and
 * setting flags 16777217.
 */
package com.cyvotia.app482341.feed.parser;

import com.cyvotia.app482341.download.Downloader;
import com.cyvotia.app482341.feed.FeedParser;
import com.cyvotia.app482341.feed.components.Feed;
import com.cyvotia.app482341.m.Flagged;
import com.cyvotia.app482341.m.UrlSource;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class AbstractFeedParser extends com.cyvotia.app482341.m.StreamLoader
{

    @Override
    public final void parse(Flagged f, UrlSource source, InputStream inputStream)
        throws SAXException, ParserConfigurationException
    {
        FeedParseResult result = (FeedParseResult)f;
        Feed feed = feedFactory.parse(source.getUrl(), inputStream);
        result.setFeed(feed);
        // These flags are set even when the factory returns null, and
        // CacheFeedRef.loadFromProvider returns them only in that case.
        result.setFlags(16777217);
    }

    @Override
    public final Flagged createResult()
    {
        return new FeedParseResult();
    }

    public AbstractFeedParser(FeedParser factory, Downloader d)
    {
        super(d);
        feedFactory = factory;
    }

    public final FeedParser getFeedFactory()
    {
        return feedFactory;
    }

    private FeedParser feedFactory;
}
