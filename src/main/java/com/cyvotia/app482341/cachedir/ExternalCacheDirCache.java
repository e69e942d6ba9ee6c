package com.cyvotia.app482341.cachedir;

import android.content.Context;

import com.cyvotia.app482341.tracking.ManagerModule;
import com.cyvotia.app482341.util.StorageUtils;

import java.io.File;

/**
 * Uses the platform's per-app external cache directory.
 */
public final class ExternalCacheDirCache extends ExternalStorageCache {

	@Override
	public final File getCacheDir(Context context) {
		// Resolved once, like the parent; the field is shared with ExternalStorageCache.
		if(cacheDir == null)
		{
			if(StorageUtils.isExternalStorageMounted()){
				cacheDir = context.getExternalCacheDir();

				// if not yet existing, call to force create
				if(cacheDir != null && !cacheDir.exists()) {
					if(!cacheDir.mkdirs()) {
						// failed to create, fall back
						ManagerModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
						// Cleared first, so the parent resolves its own directory instead of returning this one.
						cacheDir = null;
						cacheDir = super.getCacheDir(context);
					}
				} else if(cacheDir == null) {
					cacheDir = super.getCacheDir(context);
				}
			}else{
				cacheDir = super.getCacheDir(context);
			}
		}
		return cacheDir;
	}
}
