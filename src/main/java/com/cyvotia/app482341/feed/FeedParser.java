/*
 * Abstract base for parsers that build a Feed from a feed's url and input stream; parser setup and
 * SAX errors go back to the caller.
 */
package com.cyvotia.app482341.feed;

import com.cyvotia.app482341.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser
{

    public FeedParser()
    {
    }

    public abstract Feed parse(String url, InputStream inputStream)
        throws SAXException, ParserConfigurationException;
}
