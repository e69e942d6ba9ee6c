package com.cyvotia.app482341.feedstore;

import android.content.Context;

import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.feed.FeedLoader;
import com.cyvotia.app482341.feed.FeedStore;
import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.feed.components.Feed;

import java.sql.SQLException;

/**
 * Reads feeds from local storage and loads missing ones in the background, with only one load task
 * at a time.
 */
public final class FeedRepository implements FeedStore {
	private FeedLoadTask loadTask;
	private Context context;
	
	public FeedRepository(Context ctx) {
		context = ctx;
	}
	
	/**
	 * Search for the local Feed object representing the given URL, if any, and load its entries
	 * @param feedUrl Identifier for the Feed to search
	 * @return Feed if found locally, otherwise null
	 */
	@Override
	public Feed findFeed(String feedUrl) {
		Feed feed = null;
		try {
			// Any error is logged and gives null, so null means either "not stored" or "lookup
			// failed".
			feed = queryFeed(feedUrl, false);
		}
		catch(Exception e) {
			ErrorLogger.log(e);
		}
		return feed;
	}

	/**
	 * Search for the Feed by the given URL without loading its entries
	 * @param feedUrl Identifier for the Feed to search
	 * @return Feed if found locally, otherwise null
	 */
	@Override
	public Feed getCachedFeed(String feedUrl) {
		Feed feed = null;
		try {
			feed = queryFeed(feedUrl, true);
		}
		catch(Exception e) {
			ErrorLogger.log(e);
		}
		return feed;
	}
	
	/**
	 * 
	 * @param feedUrl Feed identifier
	 * @param entryGuid Entity identifier
	 * @return Entity if found, otherwise null
	 */
	@Override
	public Entity findEntity(String feedUrl, String entryGuid) {
		Entity result = null;
		try {
			// The lookup uses the entry guid only.
			result = FeedLoader.getInstance().findEntity(entryGuid);
		}
		catch(SQLException e) {
			ErrorLogger.log(e);
		}
		return result;
	}

	/**
	 * Queries for a Feed object and, unless skipped, all of its Entries based on the Feed primary key
	 * @param feedUrl Identifier for the Feed to search
	 * @return Feed if found locally, otherwise null
	 */
	static Feed queryFeed(String feedUrl, boolean skipEntries) throws SQLException {
		// Static so that FeedLoadTask can query without a repository call chain.
		Feed feed = FeedLoader.getInstance().findFeed(feedUrl);
		if(feed!=null && !skipEntries) {
			feed.setEntries(FeedLoader.getInstance().findFeedEntries(feed));
		}
		return feed;
	}
	
	/**
	 * Ensures a Feed is available from the FeedStore, whether locally or remote
	 * @param feedUrl Feed identifier
	 * @param callback Called to pass notifications to the UI
	 */
	@Override
	public void fetchFeed(String feedUrl, ItemCallback callback) {
		// The previous task is cancelled first so that its results no longer reach a listener.
		if(loadTask!=null) {
			stopQueue();
		}
		loadTask = new FeedLoadTask(this, context, callback);
		loadTask.execute(feedUrl);
	}
	
	/**
	 * Cancels the current load task, if any
	 */
	@Override
	public void stopQueue() {
		if(loadTask!=null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
}
