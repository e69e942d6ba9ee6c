/*
 * Holds the app's cache directory provider and picks the implementation by platform level: above
 * ECLAIR_MR1 (API 7) it uses ExternalCacheDirCache, otherwise ExternalStorageCache. initialize
 * always reports success.
 */
package com.cyvotia.app482341.tracking;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app482341.cachedir.CacheDirProvider;
import com.cyvotia.app482341.cachedir.ExternalCacheDirCache;
import com.cyvotia.app482341.cachedir.ExternalStorageCache;

public final class DeviceFeature extends Module {
		
	private CacheDirProvider cacheStorage;

	@Override
	protected final boolean initialize(Context ctx) {
		// Kept across repeated initialize calls. onStop clears it, and getCacheStorage returns null
		// until initialize runs again.
		if (cacheStorage == null) {
			// For example, API 8 takes the first branch and API 7 the second.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				cacheStorage = new ExternalCacheDirCache();
			} else {
				cacheStorage = new ExternalStorageCache();
			}
		}
		
		return true;
	}
	
	@Override
	protected final void onStop(Context ctx) {
		cacheStorage = null;
	}
	
	public final CacheDirProvider getCacheStorage() {
		return cacheStorage;
	}

}
