/*
 * Parser variant built with no feed factory and no downloader.
 */
package com.cyvotia.app482341.feed.parser;

public final class DefaultFeedParser extends AbstractFeedParser
{

    protected DefaultFeedParser()
    {
        super(null, null);
    }
}
