/*
 * Starts and performs feed loads. The view loaders show a loading state and pass a
 * FeedLoadCallback to the store's fetch, while fetchFeed does the synchronous work of downloading,
 * storing and reloading a feed through ORMLite. fetchFeed looks up the stored feed by url and
 * parses the download. It then creates the feed row if the feed is new, syncs the downloaded
 * entries, reloads the filtered entry list and stamps the update time, reporting to the callback
 * along the way. The only instance state is the callback of the latest feed-view load, which the
 * next such load cancels.
 */
package com.cyvotia.app482341.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.activity.BaseActivity;
import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.feed.components.Feed;
import com.cyvotia.app482341.feed.components.FeedEntity;
import com.cyvotia.app482341.feed.parser.FeedParseResult;
import com.cyvotia.app482341.feed.load.FeedLoadCallback;
import com.cyvotia.app482341.m.FixedUrlSource;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.cache.ErrorMessages;
import com.cyvotia.app482341.tracking.ManagerModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedLoader
{

    /**
     * Eagerly created singleton returned by getInstance.
     */
    private static final FeedLoader instance = new FeedLoader();
    /**
     * Callback of the most recent loadFeedView call; each new call cancels it and replaces it.
     */
    private FeedLoadCallback feedViewCallback;

    public static final FeedLoader getInstance()
    {
        return instance;
    }

    /**
     * Shows the loader, cancels any earlier feed-view load and starts a store fetch whose callback
     * posts 10001 on success into R.id.feedview. The caller gets the callback back so it can
     * cancel it.
     */
    public final FeedLoadCallback loadFeedView(BaseActivity activity, String url, String section, boolean record)
    {
        ManagerModule.getLogger().info((new StringBuilder()).append("Loading feed [").append(url).append("]").toString());
        ((TextView)activity.findViewById(R.id.slider_text)).setText("Loading...");
        View view = activity.findViewById(R.id.slider_refresh);
        // The handlers later hide the progress again and show refresh.
        activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        // Cancelling and stopping the store queue keeps a slower earlier load from posting its
        // result over the new one.
        if(feedViewCallback != null)
        {
            feedViewCallback.cancel();
            ServiceRegistry.getInstance().getFeedModule().getFeedStore().stopQueue();
        }
        ServiceRegistry.getInstance().getContentSwitcher().showView(R.id.loaderview);
        feedViewCallback = new FeedLoadCallback(activity, url, section, R.id.feedview, 10001, 10006, record);
        ServiceRegistry.getInstance().getFeedModule().getFeedStore().fetchFeed(url, feedViewCallback);
        return feedViewCallback;
    }

    /**
     * Works like loadFeedView but targets R.id.albumview with success code 10003. It neither
     * cancels earlier loads nor switches the progress and refresh views.
     */
    public static void loadAlbumView(BaseActivity activity, String url, String section, boolean record)
    {
        ManagerModule.getLogger().info((new StringBuilder()).append("Loading album [").append(url).append("]").toString());
        ((TextView)activity.findViewById(R.id.slider_text)).setText("Loading...");
        ServiceRegistry.getInstance().getContentSwitcher().showView(R.id.loaderview);
        FeedLoadCallback callback = new FeedLoadCallback(activity, url, section, R.id.albumview, 10003, 10006, record);
        ServiceRegistry.getInstance().getFeedModule().getFeedStore().fetchFeed(url, callback);
    }

    /**
     * Returns the first stored Feed whose url column matches, or null when there is none.
     */
    public static Feed findFeed(String url)
        throws SQLException
    {
        Dao dao = feedDao();
        return (Feed)dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
    }

    /**
     * Returns the first stored Entity whose url matches, or null.
     */
    public static Entity findEntity(String url)
        throws SQLException
    {
        Dao dao = ServiceRegistry.getInstance().getDatabaseModule().getHelper().getDao(Entity.class);
        return (Entity)dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
    }

    private static Dao feedDao()
        throws SQLException
    {
        return ServiceRegistry.getInstance().getDatabaseModule().getHelper().getDao(Feed.class);
    }

    /**
     * Builds an ORMLite subquery that selects the entity_id of every link row for this feed.
     * Entities are kept when their url is in that set and their status is not 1. They are ordered
     * by pubdate descending, with ties broken by dateCreated ascending.
     */
    public static List findFeedEntries(Feed feed)
        throws SQLException
    {
        OrmLiteSqliteOpenHelper ormlitesqliteopenhelper = ServiceRegistry.getInstance().getDatabaseModule().getHelper();
        Dao dao = ormlitesqliteopenhelper.getDao(Entity.class);
        QueryBuilder querybuilder = (QueryBuilder)ormlitesqliteopenhelper.getDao(FeedEntity.class).queryBuilder().selectColumns(new String[] {
            "entity_id"
        });
        querybuilder.where().eq("feed_id", feed.getId());
        QueryBuilder querybuilder1 = (QueryBuilder)dao.queryBuilder();
        querybuilder1.where().in("url", querybuilder).and().ne("status", Integer.valueOf(1));
        querybuilder1.orderBy("pubdate", false);
        querybuilder1.orderBy("dateCreated", true);
        return dao.query(querybuilder1.prepare());
    }

    /**
     * Runs fetchFeed on an AsyncTask; results arrive through the callback, not a return value.
     */
    public final void loadFeedAsync(Context context, String url, ItemCallback callback)
    {
        (new FeedLoadTask(this, context, callback)).execute(new String[] {
            url
        });
    }

    /**
     * Synchronous variant, so it must not run on the main thread.
     */
    public final FeedParseResult loadFeed(Context context, String url, ItemCallback callback)
    {
        return fetchFeed(context, url, callback);
    }

    /**
     * Never returns null: on an early SQLException a result flagged 0x10000001 comes back. The
     * callback may receive onMessage, then onProgress, or onError.
     */
    static FeedParseResult fetchFeed(Context context, String url, ItemCallback callback)
    {
        FeedParseResult parseResult = null;
        Feed feed = null;
        try
        {
            // The stored feed is looked up first so that an existing row is reused rather than
            // duplicated.
            feed = findFeed(url);
            parseResult = (FeedParseResult)ServiceRegistry.getInstance().getFeedModule().getFeedParser().load(new FixedUrlSource(url), callback);
            // Within the 0x11000000 mask only 0x01000000 marks a successful download
            if((parseResult.getFlags() & 0x11000000) != 0x1000000)
            {
                // Example: flags 0x01000010 mask to 0x01000000 and take the save path; 0x10001110
                // masks to 0x10000000 and reports an error.
                if(callback != null)
                {
                    callback.onError(new Exception((new StringBuilder()).append("Feed download failed with result [").append(ErrorMessages.describe(parseResult.getFlags())).append("]").toString()), Integer.valueOf(parseResult.getFlags()));
                }
            } else
            {
                if(callback != null)
                {
                    callback.onMessage("Saving...");
                }
                Feed downloadedFeed = parseResult.getFeed();
                if(downloadedFeed != null)
                {
                    // A feed seen for the first time is stored as downloaded. For a known feed the
                    // stored row is kept and only the downloaded entries are synced into it.
                    if(feed == null)
                    {
                        feed = downloadedFeed;
                        ServiceRegistry.getInstance().getDatabaseModule().getHelper().getDao(Feed.class).create(downloadedFeed);
                    }
                    List list = downloadedFeed.getEntries();
                    (new OrmFeedStore(context, feed)).sync(list, callback);
                }
                // Feed is still null here only when no row existed and the parser returned no
                // feed.
                if(feed != null)
                {
                    // Entries are re-read from the database so they reflect the sync and the
                    // status filter, not the raw download.
                    feed.setEntries(findFeedEntries(feed));
                    feed.setLastUpdated(new Date());
                    feedDao().update(feed);
                }
                if(callback != null)
                {
                    callback.onProgress(feed, Integer.valueOf(parseResult.getFlags()));
                }
            }
        }
        catch(SQLException e)
        {
            // A failure at any point in the database work is reported with the fixed code
            // 0x10001011.
            ErrorLogger.log(e);
            if(callback != null)
            {
                callback.onError(e, Integer.valueOf(0x10001011));
            }
        }
        // The returned result carries the stored feed, which may differ from the parsed one.
        if(parseResult != null)
        {
            parseResult.setFeed(feed);
        } else
        {
            parseResult = new FeedParseResult();
            // 0x10000001 masks to 0x10000000, so callers read it as a failure.
            parseResult.setFlags(0x10000001);
        }
        return parseResult;
    }
}
