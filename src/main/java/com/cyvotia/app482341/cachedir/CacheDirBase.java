/*
 * Returns the context's internal cache directory, unchanged, as this provider's directory.
 */
package com.cyvotia.app482341.cachedir;

import android.content.Context;

import java.io.File;

/**
 * The application's internal cache directory.
 */
public class CacheDirBase implements CacheDirProvider {

	@Override
	public File getCacheDir(Context context) {
		return context.getCacheDir();
	}
}
