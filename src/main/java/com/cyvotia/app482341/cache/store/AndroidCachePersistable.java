/*
 * Stores one cache entry as its own file in the app cache directory, named by the subclass's
 * getFileName. getFile resolves that path once and keeps it, and openInput and openOutput give
 * FilePersistable's load and save streams over that file. persist and restore wrap save and load:
 * they log any exception and return false instead of throwing. getSize and remove work on the same
 * memoized file.
 */
package com.cyvotia.app482341.cache.store;

import android.content.Context;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.cache.CacheEntry;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.tracking.ManagerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable
        extends FilePersistable
        implements CacheEntry {
    private File file;

    public final File getFile(Context c) {
        // The path is fixed on the first call, so a later change to the file name, such as setUrl
        // in RemoteCachePersistable, does not move it.
        if (this.file == null) {
            File cacheDir = new File(ServiceRegistry.getInstance().getStorageModule().getCacheStorage().getCacheDir(c).getAbsolutePath());
            this.file = new File(cacheDir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
        }
        return this.file;
    }

    @Override
    public final long getSize(Context context) {
        long retVal = 0L;
        File f = getFile(context);
        // A missing file has size 0 and is not treated as an error.
        if ((f != null) && (f.exists())) {
            retVal = f.length();
        }
        return retVal;
    }

    @Override
    public boolean remove(Context context, boolean deleteFile) {
        if (deleteFile) {
            File f = getFile(context);
            if ((f != null) && (f.exists())) {
                ManagerModule.getLogger().debug("Deleting file " + f.getAbsolutePath() + " in onRemove()");
                return f.delete();
            }
        }
        // The method also returns true when the file was already absent or deleteFile is false, so
        // false only means that delete() failed.
        return true;
    }

    @Override
    public final boolean persist(Context context) {
        boolean retVal = false;
        try {
            retVal = save(context);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return retVal;
    }

    @Override
    public final boolean restore(Context context) {

        boolean retVal = false;
        try {
            retVal = load(context);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return retVal;
    }

    public abstract String getFileName();

    @Override
    protected final OutputStream openOutput(Context context)
            throws FileNotFoundException {
        return new FileOutputStream(getFile(context));
    }

    @Override
    protected final InputStream openInput(Context context)
            throws FileNotFoundException {
        return new FileInputStream(getFile(context));
    }
}
