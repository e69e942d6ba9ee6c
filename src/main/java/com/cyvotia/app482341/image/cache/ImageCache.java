/*
 * Sets up a LoadingCache for images, taking its sizes, default time-to-live, byte limit and reap
 * cycle from AppProperties, with a built-in default for each key. Entries are ImageCacheRef
 * objects that fetch their images through this cache's BitmapDecoder. setDecoder should therefore
 * be called before any entry loads from the provider; otherwise the entry returns a dedicated
 * status flag and fetches nothing.
 */
package com.cyvotia.app482341.image.cache;

import android.content.Context;

import com.cyvotia.app482341.config.AppProperties;
import com.cyvotia.app482341.cache.CacheEntry;
import com.cyvotia.app482341.cache.task.LoadingCache;
import com.cyvotia.app482341.image.decode.BitmapDecoder;
import com.cyvotia.app482341.util.StorageUtils;

/** {@link ImageCache} is a {@link LoadingCache} for images, configured
 * from the application properties. Entries are loaded through the
 * attached {@link BitmapDecoder}.
 */
public final class ImageCache extends LoadingCache {
	
	private BitmapDecoder decoder;

    /**
     * When the properties are absent, the defaults are an initial capacity of 1 and a maximum
     * capacity of 200.
     */
    public ImageCache(Context context) {
        super(context,
        		AppProperties.getInstance().getIntProperty("image.cache.initialCapacity", 1),
        		AppProperties.getInstance().getIntProperty("image.cache.maxCapacity", 200));
    }

    @Override
    public final void configure(Context ctx) {
        super.configure(ctx);
    	// The default TTL is 10*60*1000 = 600000.
    	setDefaultTTL(
    			AppProperties.getInstance().getLongProperty("image.cache.defaultTTL", 10*60*1000)
    	);
    	// There are two property keys for the byte cap, one used when external storage is mounted
    	// and one otherwise; both default to 5*1024*1024 = 5242880.
    	if (StorageUtils.isExternalStorageMounted()) {
    		setMaxCapacityBytes(AppProperties.getInstance().getLongProperty("image.cache.maxSDCapacityBytes", 5*1024*1024));
    	} else {
    		setMaxCapacityBytes(AppProperties.getInstance().getLongProperty("image.cache.maxCapacityBytes", 5*1024*1024));
    	}
    	setReapCycle(
    			AppProperties.getInstance().getLongProperty("image.cache.reapCycle", 1*60*1000)
    	);
    }
    
    @Override
    public final boolean load(Comparable key, CacheEntry entry) {
        // The key must be a String URL and the entry an ImageCacheRef, or the casts throw
        // ClassCastException. The provider is attached before delegating so that loadFromProvider
        // can reach this cache's decoder.
        String url = (String) key;
    	((ImageCacheRef) entry).setProvider(this);
        return super.load(url, entry);
    }
    
    public final BitmapDecoder getDecoder() {
    	return decoder;
    }
    
    public final void setDecoder(BitmapDecoder decoder) {
    	this.decoder = decoder;
    }
}
