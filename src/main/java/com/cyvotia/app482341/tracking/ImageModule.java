/*
 * Builds the image pipeline at start. An HttpDownloader and a UrlDownloader are capped at
 * image.provider.maxDataSizeBytes (default 5 MB) and combined in a FallbackDownloader, and a
 * BitmapDecoder reads through it. An ImageCache is given that decoder, a ref factory and
 * image.cache.maxAttempts (default 5). The cache's contents are loaded from the image.cache store
 * at start and saved back at stop, before the downloader is closed. Going to the background pauses
 * the cache, and returning to the foreground resumes it.
 */
package com.cyvotia.app482341.tracking;

import android.content.Context;

import com.cyvotia.app482341.cache.store.AppCacheStore;
import com.cyvotia.app482341.config.AppProperties;
import com.cyvotia.app482341.download.Downloader;
import com.cyvotia.app482341.download.FallbackDownloader;
import com.cyvotia.app482341.download.HttpDownloader;
import com.cyvotia.app482341.download.UrlDownloader;
import com.cyvotia.app482341.image.cache.ImageCache;
import com.cyvotia.app482341.image.cache.ImageCacheRefFactory;
import com.cyvotia.app482341.image.decode.BitmapDecoder;

import java.io.IOException;

public final class ImageModule extends Module {
	
	private Downloader dataSource;
	private AppCacheStore cacheStore;
	private BitmapDecoder decoder;
	private ImageCache imageCache;
	
	@Override
	protected final synchronized boolean initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		HttpDownloader http = new HttpDownloader(context);
		UrlDownloader url = new UrlDownloader(context);

		// The default is 1024 * 1024 * 5 = 5,242,880 bytes, and the URL downloader copies the HTTP
		// cap.
		http.setMaxSize(AppProperties.getInstance().getLongProperty("image.provider.maxDataSizeBytes", 1024 * 1024 * 5));
		url.setMaxSize(http.getMaxSize());
		
		dataSource = new FallbackDownloader(http, url);
		dataSource.init(context);

		decoder = new BitmapDecoder(dataSource);
		imageCache = new ImageCache(context);
		imageCache.setDecoder(decoder);
		imageCache.setRefFactory(new ImageCacheRefFactory(imageCache));
		imageCache.setMaxAttempts(AppProperties.getInstance().getIntProperty("image.cache.maxAttempts", 5));
		// configure runs after every setter, and the saved store is loaded into the cache only
		// after configure.
		imageCache.configure(context);
		
		// restore our image cache
		cacheStore = new AppCacheStore("image.cache");
		cacheStore.load(context, imageCache);

		return true;
	}
	
	@Override
	protected final void onStop(Context context) throws IOException {
		// Runs only after a successful start, so cacheStore and dataSource are set.
		cacheStore.save(context, imageCache);
		dataSource.close(context);
	}

	@Override
	public final void onBackground(Context context) {
		// imageCache is null until start has run, so background and foreground events before then
		// only reach the base class.
		if(imageCache != null)
			imageCache.pause();
		
		super.onBackground(context);
	}
	
	@Override
	public final void onForeground(Context context) {
		if(imageCache != null)
			imageCache.resume();
		
		super.onForeground(context);
	}
	
	public final ImageCache getImageCache() {
		return imageCache;
	}
}
