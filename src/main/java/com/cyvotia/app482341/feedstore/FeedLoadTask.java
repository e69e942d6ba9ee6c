/*
 * Loads one feed on an AsyncTask worker thread, from the local store if it is there, otherwise
 * from the network through FeedLoader when connected. load picks the status, reports the feed or
 * status through the listener's onProgress from the worker thread, and keeps any exception in
 * error. onPostExecute then runs on the UI thread and calls onResult for a success-type status, or
 * onError when an error was kept.
 */
package com.cyvotia.app482341.feedstore;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.feed.FeedLoader;
import com.cyvotia.app482341.feed.components.Feed;
import com.cyvotia.app482341.feed.parser.FeedParseResult;
import com.cyvotia.app482341.util.ConnectivityUtils;

final class FeedLoadTask extends AsyncTask<String, Object, Integer> {
	ItemCallback listener;
	final FeedRepository owner;
	private Feed loadedFeed;
	private Context context;
	Exception error;

	public FeedLoadTask(FeedRepository owner, Context ctx, ItemCallback listener) {
		super();
		this.owner = owner;
		this.listener = listener;
		context = ctx;
	}

	@Override
	protected Integer doInBackground(String... args) {
		return load(args);
	}
	
	private Integer load(String... args) {
		//not found
		int status = 268435457;
		FeedParseResult resp = null;
		try {
			loadedFeed = owner.queryFeed(args[0], false);
			if(loadedFeed==null) {
				if(ConnectivityUtils.isConnected(context)) {
					FeedLoadCallback callback = null;
					if(listener!=null) {
						callback = new FeedLoadCallback(this);
					}
					resp = FeedLoader.getInstance().loadFeed(context, args[0], callback);
					if(resp!=null) {
						status = resp.getFlags();
					}
				}
				else {
					//no connectivity
					status = 268439824;
				}
			}
			else {
				//found locally
				status = 16777216;
			}
			if(listener!=null) {
				if(loadedFeed!=null) {
					listener.onProgress(loadedFeed, 16777216);
				}
				else if(resp!=null) {
					loadedFeed = resp.getFeed();
					if(loadedFeed!=null) {
						listener.onProgress(loadedFeed, 16777216);
					}
					else if(error==null) {
						// Skipped when an error was stored; onPostExecute reports that error
						// instead if the status is not success-type.
						listener.onProgress(null, resp.getFlags());
					}
				}
				else {
					listener.onProgress(null, status);
				}
			}
		}
		catch(Exception e) {
			error = e;
		}
		return status;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// Masking keeps only the type bits: a local hit, 16777216, counts as success, and so would
		// 16777217.
		if((result.intValue()&0x11000000) == 16777216) {
			//success
			if(listener!=null) {
				if(loadedFeed!=null) {
					listener.onResult(loadedFeed, 16777216);
				}
				else {
					listener.onResult(null, 268435457);
				}
			}
		}
		else {
			if(error!=null && listener!=null) {
				listener.onError(error, result);
			}
		}
	}
}
