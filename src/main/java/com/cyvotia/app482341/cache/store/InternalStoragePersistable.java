/*
 * Points FilePersistable's streams at a private file in the app's internal files directory, named
 * prefix plus name. delete and exists build the same path from context.getFilesDir, which is where
 * openFileOutput and openFileInput keep their files, and keep the File after the first use.
 */
package com.cyvotia.app482341.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable
        extends FilePersistable {
    /**
     * Defaults to empty, so the one-argument constructor uses the name alone as the file name.
     */
    private String prefix = "";
    private String name;
    private File file;

    public InternalStoragePersistable(String name) {
        this.name = name;
    }

    public InternalStoragePersistable(String name, String prefix) {
        this.prefix = prefix;
        this.name = name;
    }

    @Override
    protected final OutputStream openOutput(Context context)
            throws FileNotFoundException {
        // An existing file is overwritten.
        return context.openFileOutput(this.prefix + this.name, Context.MODE_PRIVATE);
    }

    @Override
    protected final InputStream openInput(Context context)
            throws FileNotFoundException {
        return context.openFileInput(this.prefix + this.name);
    }

    public boolean delete(Context context)
            throws IOException {
        // Returns false both when the file is missing and when deletion fails.
        boolean retVal = false;
        File file = getFile(context);
        if (file.exists()) {
            retVal = file.delete();
        }
        return retVal;
    }

    private File getFile(Context context) {
        // Resolved once, with the first Context passed in.
        if (this.file == null) {
            this.file = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + this.prefix + this.name);
        }

        return this.file;
    }

    public final boolean exists(Context context) {
        return getFile(context).exists();
    }
}
