package com.cyvotia.app482341.util;

import android.os.Environment;

public final class StorageUtils {
	
	/**
	 * Returns true if the external storage mount (the SD card) is available
	 * accessible, or returns false if is either absent or mounted as READ-ONLY 
	 * storage.
	 */
	public static final boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts. A read-only mount reports a different state and gives false.
		return (Environment.MEDIA_MOUNTED.equals(state));
	}
	
	
}
