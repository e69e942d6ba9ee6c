/*
 * Maps Android Message what codes to handlers built at start. 10001 and 10003 use
 * FeedLoadedHandler with the feed adapter and R.id.feedview or the thumbnail adapter and
 * R.id.albumview. 10004 and 10005 refresh those same adapters, and 10006 to 10008 go to the error,
 * toast and no-connection handlers. dispatchMessage finds the handler for m.what and reports
 * whether one ran.
 */
package com.cyvotia.app482341.tracking;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.activity.BaseActivity;
import com.cyvotia.app482341.album.ThumbnailAdapter;
import com.cyvotia.app482341.album.callbacks.ContextCallback;
import com.cyvotia.app482341.feed.DefaultFeedAdapter;
import com.cyvotia.app482341.feed.handler.ErrorHandler;
import com.cyvotia.app482341.feed.handler.FeedLoadedHandler;
import com.cyvotia.app482341.feed.handler.FeedRefreshHandler;
import com.cyvotia.app482341.feed.handler.NoConnectionHandler;
import com.cyvotia.app482341.feed.handler.ToastHandler;
import com.cyvotia.app482341.handler.MessageHandler;
import com.cyvotia.app482341.image.callback.ImageLoadCallback;

import java.util.Map;
import java.util.TreeMap;

public final class MessageModule extends Module {

	private Map handlers;
	
	@Override
	protected final boolean initialize(Context context) {
		// Keys are autoboxed Integer codes. The load and refresh handlers for each view share one
		// adapter instance.
		handlers = new TreeMap();
		
		ImageLoadCallback imageCallback = new ImageLoadCallback(context);
		ContextCallback contextCallback = new ContextCallback(context);
		DefaultFeedAdapter feedAdapter = new DefaultFeedAdapter(context, imageCallback);
		ThumbnailAdapter albumAdapter = new ThumbnailAdapter(context, contextCallback);
		
		handlers.put(10001, new FeedLoadedHandler(feedAdapter, R.id.feedview));
		handlers.put(10003, new FeedLoadedHandler(albumAdapter, R.id.albumview));
		handlers.put(10004, new FeedRefreshHandler(feedAdapter));
		handlers.put(10005, new FeedRefreshHandler(albumAdapter));

		handlers.put(10006, new ErrorHandler());
		handlers.put(10007, new ToastHandler());
		handlers.put(10008, new NoConnectionHandler());
		
		return true;
	}
	
	public final boolean dispatchMessage(BaseActivity parent, Message m) {
		boolean dispatched = false;
		
		// Before start, handlers is null and every message returns false.
		if(handlers != null) {
			// m.what is autoboxed to Integer for the lookup, and an unmapped code such as 10002
			// returns false.
			MessageHandler handler = (MessageHandler) handlers.get(m.what);
			if(handler != null) {
				handler.handleMessage(parent, m);
				dispatched = true;
			}
		}
		
		return dispatched;
	}
}
