/*
 * Writes a whole Cache to one gzip text file and reads it back, one line per entry. Each line is
 * the encoded class name, then '|', then comma-separated encoded key:value pairs taken from the
 * entry's toMap. load rebuilds each entry by reflection plus fromMap and puts it under getKey.
 * save first moves the old file aside to a _tmp copy and puts that copy back if writing throws,
 * while load deletes the file on any error. Subclasses only choose the directory.
 */
package com.cyvotia.app482341.cache.store;

import android.content.Context;

import com.cyvotia.app482341.cache.Cache;
import com.cyvotia.app482341.cache.CacheEntry;
import com.cyvotia.app482341.tracking.ManagerModule;
import com.cyvotia.app482341.util.StringCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Provides a temp file persistence store for persisting a Java cache to disk.
 */
public abstract class CacheFileStore {
    private String fileName;
    private final String entrySeparator = "|";
    private final String fieldSeparator = ":";
    private final String valueSeparator = ",";
    /**
     * load and save both test this flag, so a file must be read with the same setting it was
     * written with. No method here sets it to anything but true.
     */
    private boolean compressed = true;

    public CacheFileStore(String fileName) {
        this.fileName = fileName;
    }

    public abstract File getDirectory(Context context);

    public final void load(Context c, Cache cache)
            throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        // The cache is emptied before the file is checked, so a missing or empty file leaves the
        // cache empty.
        cache.clear();

        String path = getDirectory(c).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
        File f = new File(path);

        if ((f.exists()) && (f.length() > 0L)) {
            boolean errored = false;
            InputStream in = null;
            try {
                in = new FileInputStream(f);
                if (this.compressed)
                    in = new GZIPInputStream(in);
                InputStreamReader sr = new InputStreamReader(in);
                BufferedReader reader = new BufferedReader(sr);
                String line = reader.readLine();

                Map<String, String> reused = new HashMap<String, String>();

                // Reading stops at the first blank line, so any entries after it are not loaded.
                while ((line != null) && (line.trim().length() > 0)) {
                    reused.clear();
                    // Example: for the line C|k1:v1,k2: the class comes from decoding C, k1 maps
                    // to the decoded v1, and k2 maps to null. A line without '|' makes
                    // objectDef[1] throw, and the file is purged as for any other error.
                    String[] objectDef = line.split("\\|");
                    // The class needs a public no-argument constructor and must implement both
                    // MapSerializable and CacheEntry; otherwise a cast below throws.
                    MapSerializable o = (MapSerializable) Class.forName(new String(StringCodec.decode(objectDef[0])))
                            .newInstance();
                    String[] keyValuePairs = objectDef[1].split("\\,");
                    if (keyValuePairs.length > 0) {
                        for (int i = 0; i < keyValuePairs.length; i++) {
                            String fields[] = keyValuePairs[i].split("\\:");
                            // An empty field after ':' is a null value.
                            reused.put(new String(StringCodec.decode(fields[0])), fields.length > 1 ? new String(
                                    StringCodec.decode(fields[1])) : null);
                        }
                        // The same map is refilled for every line, so fromMap must copy the values
                        // it needs rather than keep the map.
                        o.fromMap(reused);
                    }
                    CacheEntry value = (CacheEntry) o;
                    cache.put(value.getKey(), value);

                    line = reader.readLine();
                }
            } catch (Exception e) {
                errored = true;
                // The exception is rethrown once finally has closed the stream and deleted the
                // file, so the caller sees the failure and the next load starts from nothing.
                throw e;
            } finally {
                if (in != null)
                    in.close();
                if (errored) {
                    ManagerModule.getLogger().error("Possible cache file corruption, purging cache");
                    f.delete();
                }
            }
        }
    }

    /**
     * Synchronized on the store, so two saves cannot interleave their renames of the same file.
     * load does not take this lock.
     */
    public final synchronized void save(Context c, Cache cache)
            throws IOException {
        OutputStream out = null;
        File working = null;
        File tempFile = null;
        Set keys = cache.keys();

        String path = getDirectory(c).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
        String fileNameTemp = path + "_tmp";

        try {
            working = new File(path);
            if (working.exists()) {
                tempFile = new File(fileNameTemp);

                if (tempFile.exists()) {
                    if (!tempFile.delete()) {
                        throw new IOException("Could not delete temp file [" + fileNameTemp + "]");
                    }
                }
                // Example: if store.dat exists, it becomes store.dat_tmp before a new store.dat is
                // written, and the old contents stay in the copy until finally.
                if (!working.renameTo(tempFile)) {
                    throw new IOException("Could not rename store file [" + path + "] to temp file [" + fileNameTemp + "]");
                }
            }
            out = new FileOutputStream(working);
            if (this.compressed)
                out = new GZIPOutputStream(out);
            StringBuilder builder = new StringBuilder();

            for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
                Comparable entryKey = (Comparable) iterator.next();
                MapSerializable mapable = (MapSerializable) cache.get(entryKey);
                if ((mapable != null) && ((mapable instanceof MapSerializable))) {
                    Map pairs = mapable.toMap();
                    Set set = pairs.keySet();
                    builder.append(StringCodec.encode(mapable.getClass().getName().getBytes()));
                    builder.append("|");

                    Iterator inner = set.iterator();
                    for (int i = 0; inner.hasNext(); i++) {
                        String key = (String) inner.next();
                        if (i > 0) {
                            builder.append(",");
                        }
                        Object rawValue = pairs.get(key);
                        builder.append(StringCodec.encode(key.getBytes()));
                        builder.append(":");
                        if (rawValue != null) {
                            String value = (String) rawValue;
                            builder.append(StringCodec.encode(value.getBytes()));
                        }
                    }
                    out.write(builder.toString().getBytes());
                    out.write(System.getProperty("line.separator").getBytes());
                }
                // The builder is cleared after every entry, including skipped ones, so each line
                // holds exactly one entry.
                builder.delete(0, builder.length());
            }
            out.flush();

        } catch (IOException e) {
            // The temp copy replaces the partly written store file.
            if ((tempFile != null) && (working != null)) {
                // The copy is renamed back only when the partly written file is absent or can be
                // deleted first.
                if ((tempFile.exists()) && (!working.exists() || working.delete())) {
                    tempFile.renameTo(working);
                }
            }
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
            // After a successful save this discards the old copy. After a restore the rename has
            // already moved it, so exists() is false.
            if (tempFile != null) {
                if (tempFile.exists())
                    tempFile.delete();
            }
        }
    }
}
