/*
 * Puts a CacheFileStore's single file in the storage module's cache directory, under the name
 * passed to the constructor.
 */
package com.cyvotia.app482341.cache.store;

import android.content.Context;

import com.cyvotia.app482341.ServiceRegistry;

import java.io.File;

public final class AppCacheStore
        extends CacheFileStore {
    public AppCacheStore(String fileName) {
        super(fileName);
    }

    @Override
    public final File getDirectory(Context context) {
        return ServiceRegistry.getInstance().getStorageModule().getCacheStorage().getCacheDir(context);
    }
}
