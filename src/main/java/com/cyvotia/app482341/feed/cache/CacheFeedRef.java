/*
 * Holds one cached feed and offers the loading cache two ways to fill it: reading and parsing the
 * entry's cache file, or fetching through the owning FeedCache's parser. Both paths store the
 * parsed Feed in the feed field and return an integer status code for the superclass. A feed
 * counts as good only when it has at least one entry. setFeedCache must attach the owning cache
 * before either path runs, and remove clears the in-memory feed so isLoaded turns false.
 */
package com.cyvotia.app482341.feed.cache;

import android.content.Context;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.feed.components.Feed;
import com.cyvotia.app482341.feed.parser.FeedParseResult;
import com.cyvotia.app482341.tracking.ManagerModule;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends com.cyvotia.app482341.cache.remote.RemoteCachePersistable
{

    public CacheFeedRef()
    {
    }

    public final Feed getFeed()
    {
        return feed;
    }

    @Override
    public final boolean isLoaded()
    {
        return feed != null;
    }

    @Override
    public final boolean remove(Context context, boolean isShallow)
    {
        // The feed is dropped before the superclass removal, so isLoaded reports false afterwards.
        feed = null;
        return super.remove(context, isShallow);
    }

    @Override
    public final boolean save(Context context)
    {
        // Reports success without writing anything; this class only reads the cache file.
        return true;
    }

    // Loads the feed from its cache file and returns the resulting status code
    @Override
    protected final int checkStatus(Context context)
    {
        java.io.File f = getFile(context);
        ManagerModule.getLogger().debug((new StringBuilder()).append("Loading feed from [").append(f.getAbsolutePath()).append("]").toString());
        if(f.exists())
        {
            FileInputStream inputStream = null;
            // Starts as the same code returned for a missing file, and stays so when parsing
            // yields a null feed or no entries, because only a non-empty feed overwrites it.
            int ret = 268435457;
            try {
                inputStream = new FileInputStream(f);
                feed = feedCache.getParser().getFeedFactory().parse(key, inputStream);
                if(feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    ret = 16777233;
                    // A setting of -1 (the default) or 0 skips the age check. A positive value is
                    // in milliseconds: with 3600000 and a file modified two hours ago, 7200000 >
                    // 3600000 gives 256.
                    long max_feed_life = ServiceRegistry.getInstance().getConfigModule().getSettings().getLongProperty("feed.max.life", -1L);
                    if(max_feed_life > 0L) {
                        long last_modified_time = f.lastModified();
                        if(System.currentTimeMillis() - last_modified_time > max_feed_life) {
                            // cached copy is older than the allowed feed life
                            ret = 256;
                        }
                    }
                }
            } 
            catch(FileNotFoundException e) {
                // FileNotFoundException must be caught before IOException, its superclass, or the
                // code will not compile.
                ret = 268435457;
                ErrorLogger.log(e);
                return ret;
            }
            catch(SAXException sae) {
                ErrorLogger.log(sae);
                ret = 268435729;
                return ret;
            }
            catch(DOMException dom_ex) {
                ErrorLogger.log(dom_ex);
                ret = 268435729;
                return ret;
            }
            catch(ParserConfigurationException parse_ex) {
                ret = 268439569;
                ErrorLogger.log(parse_ex);
                return ret;
            }
            catch(IOException e) {
                ret = 268435473;
                ErrorLogger.log(e);
                return ret;
            }
            catch(Exception ex) {
                // Any other exception, including a NullPointerException from a missing parser or
                // factory, maps to 268435712.
                ret = 268435712;
                ErrorLogger.log(ex);
                return ret;
            }
            finally {
                // Runs after success and after every early return from the catch blocks; a close
                // failure is only logged and leaves the returned code unchanged.
                if(inputStream != null) {
                    try {
                        inputStream.close();
                    }
                    catch(IOException ioexp) {
                        ErrorLogger.log(ioexp);
                    }
                }
            }
            return ret;
        } 
        else 
        {
            ManagerModule.getLogger().debug((new StringBuilder()).append("File [").append(f.getAbsolutePath()).append("] does not exist").toString());
            return 268435457;
        }
    }

    @Override
    protected final int loadFromProvider(Context context, ItemCallback callback)
    {
        if(feedCache.getParser() != null)
        {
            // The cast relies on AbstractFeedParser.createResult producing a FeedParseResult.
            FeedParseResult result = (FeedParseResult)feedCache.getParser().load(this, callback);
            int flags = result.getFlags();
            // When a feed came back, the parser's flags are replaced: 16777217 if it has entries,
            // otherwise 268435729, the parse-error code from checkStatus. With no feed, the
            // parser's own flags are returned.
            if(result.getFeed() != null)
            {
                feed = result.getFeed();
                if(feed != null && feed.getEntries() != null && feed.getEntries().size() > 0)
                    flags = 16777217;
                else
                    flags = 268435729;
            }
            return flags;
        } else
        {
            // Returned without touching the callback when the owning cache has no parser.
            return 268435713;
        }
    }

    protected final void setFeedCache(FeedCache feedcache)
    {
        // Both load paths dereference feedCache, so this must run first; FeedCache.load sets it on
        // each entry passed to it.
        feedCache = feedcache;
    }

    private Feed feed;
    private FeedCache feedCache;
}
