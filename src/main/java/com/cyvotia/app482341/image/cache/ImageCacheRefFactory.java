/*
 * Creates an ImageCacheRef for each cache key, treating the key as a URL. It applies thumbnail
 * dimensions from AppProperties, defaulting to 100 by 100, and attaches the owning ImageCache as
 * provider so the entry can reach its decoder.
 */
package com.cyvotia.app482341.image.cache;

import com.cyvotia.app482341.config.AppProperties;
import com.cyvotia.app482341.cache.CacheEntry;
import com.cyvotia.app482341.cache.CacheFactory;

/**
 * Factory for creating a reference to a cached image.
 */
public final class ImageCacheRefFactory implements CacheFactory {

    private ImageCache owner;
    
    public ImageCacheRefFactory(ImageCache owner) {
        this.owner = owner;
    }

    @Override
    public final CacheEntry create(Comparable id) {
        // A non-String id throws ClassCastException here.
        String url = (String) id;
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(url);
        ref.setThumbWidth(AppProperties.getInstance().getIntProperty("image.thumbnail.width", 100));
        ref.setThumbHeight(AppProperties.getInstance().getIntProperty("image.thumbnail.height", 100));
        ref.setProvider(owner);
        return ref;
    }

}
