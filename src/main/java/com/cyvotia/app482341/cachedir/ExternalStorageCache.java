/*
 * Resolves a cache directory at Android/data/<package>/cache/ under the external storage root,
 * creating it when missing, and keeps the result in cacheDir. When storage is not mounted or
 * mkdirs fails, it uses the parent class's directory.
 */
package com.cyvotia.app482341.cachedir;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app482341.tracking.ManagerModule;
import com.cyvotia.app482341.util.StorageUtils;

import java.io.File;

public class ExternalStorageCache extends CacheDirBase {

	protected File cacheDir = null;
	
	@Override
	public File getCacheDir(Context context) {
		// resolve the directory once and reuse it afterwards
		if(cacheDir == null)
		{
			if (StorageUtils.isExternalStorageMounted()) {
				cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/");
	
				// A path that already exists is used without calling mkdirs.
				if ((!cacheDir.exists() && !cacheDir.mkdirs())) {
					ManagerModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
					cacheDir = super.getCacheDir(context);
				}
			}
			else cacheDir = super.getCacheDir(context);
		}
		return cacheDir;
	}
}
