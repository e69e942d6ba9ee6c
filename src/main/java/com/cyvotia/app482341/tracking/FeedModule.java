/*
 * Builds the feed pipeline at start. An HttpDownloader and a UrlDownloader share a size cap and
 * are combined in a FallbackDownloader, a FeedParserImpl reads through that downloader, and a
 * FeedRepository serves as the feed store. onStop closes the downloader.
 */
package com.cyvotia.app482341.tracking;

import android.content.Context;

import com.cyvotia.app482341.config.AppProperties;
import com.cyvotia.app482341.download.Downloader;
import com.cyvotia.app482341.download.FallbackDownloader;
import com.cyvotia.app482341.download.HttpDownloader;
import com.cyvotia.app482341.download.UrlDownloader;
import com.cyvotia.app482341.feed.FeedStore;
import com.cyvotia.app482341.feed.factory.FeedFactory;
import com.cyvotia.app482341.feed.parser.FeedParserImpl;
import com.cyvotia.app482341.feedstore.FeedRepository;

import java.io.IOException;

public final class FeedModule extends Module {
	
	private Downloader dataSource;
	private FeedParserImpl feedParser;
	private FeedStore feedStore;
	
	@Override
	protected final boolean initialize(Context context) {
		HttpDownloader http = new HttpDownloader(context);
		UrlDownloader url = new UrlDownloader(context);
		
		// The default cap is 1024 * 1024 * 5 = 5,242,880 bytes. The URL downloader copies the HTTP
		// value, so both paths enforce one limit.
		http.setMaxSize(AppProperties.getInstance().getLongProperty("feed.provider.maxDataSizeBytes", 1024 * 1024 * 5));
		url.setMaxSize(http.getMaxSize());
		
		dataSource = new FallbackDownloader(http, url);
		dataSource.init(context);

		feedParser = new FeedParserImpl(new FeedFactory(), dataSource);
		feedStore = new FeedRepository(context);
		
		return true;
	}

	public final FeedStore getFeedStore() {
		return feedStore;
	}

	public final FeedParserImpl getFeedParser() {
		return feedParser;
	}

	@Override
	protected final void onStop(Context context) throws IOException {
		// dataSource is set only by initialize, hence the null check.
		if(dataSource != null) dataSource.close(context);
		super.onStop(context);
	}
}
