/*
 * Runs FeedLoader.fetchFeed on a background thread and hands the resulting feed, with the parse
 * flags, to the caller's ItemCallback on the main thread.
 */
package com.cyvotia.app482341.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.feed.components.Feed;
import com.cyvotia.app482341.feed.parser.FeedParseResult;

final class FeedLoadTask extends AsyncTask
{

    final FeedLoader loader;
    private FeedParseResult result;
    private ItemCallback listener;
    private Context context;

    /**
     * Only the first url passed to execute is used. The parse result is kept in a field so that
     * onPostExecute can read its flags later.
     */
    @SuppressWarnings("static-access")
	protected final Object doInBackground(Object params[])
    {
        String urls[] = (String[])params;
        result = loader.fetchFeed(context, urls[0], listener);
        return result.getFeed();
    }

    protected final void onPostExecute(Object obj)
    {
        Feed feed = (Feed)obj;
        // With no callback the loaded feed is dropped.
        if(listener != null)
        {
            listener.onResult(feed, Integer.valueOf(result.getFlags()));
        }
    }

    public FeedLoadTask(FeedLoader feedLoader, Context context, ItemCallback callback)
    {
        super();
        loader = feedLoader;
        listener = callback;
        this.context = context;
    }
}
