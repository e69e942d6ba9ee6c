package com.cyvotia.app482341.cachedir;

import android.content.Context;

import java.io.File;

/**
 * Provides cache directories.
 */
public interface CacheDirProvider {

    /**
     * 
     * @param context
     *            a <code>Context</code> to be used to resolve application paths
     * @return a <code>File</code> object representing the appropriate
     *         directory to store cached data.
     */
    public File getCacheDir(Context context);
    
}
