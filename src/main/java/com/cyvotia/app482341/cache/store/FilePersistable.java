/*
 * Saves one MapSerializable as lines of encoded key:value pairs and feeds them back to fromMap,
 * through streams opened by a subclass. save skips null values, load returns false without reading
 * when openInput gives null, and both close their stream in finally.
 */
package com.cyvotia.app482341.cache.store;

import android.content.Context;

import com.cyvotia.app482341.util.Streams;
import com.cyvotia.app482341.util.StringCodec;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class FilePersistable
        extends AbstractPersistable {
    public boolean load(Context context)
            throws IOException {
        boolean retVal = false;

        InputStream in = null;
        try {
            in = openInput(context);
            if (in != null) {
                Map map = new HashMap();
                String lines[] = Streams.readLines(in, "UTF-8");
                for (String line : lines) {
                    // Every line must contain ':'. A line without one makes sets[1] throw
                    // ArrayIndexOutOfBoundsException. Example: the line k:v maps decodeRaw(k) to
                    // decodeRaw(v).
                    String sets[] = line.split(":");
                    map.put(StringCodec.decodeRaw(sets[0]), StringCodec.decodeRaw(sets[1]));
                }

                // fromMap runs only after every line has parsed, so a bad line throws before the
                // object is touched.
                fromMap(map);
                retVal = true;
            }
        } finally {
            if (in != null)
                in.close();
        }
        return retVal;
    }

    public boolean save(Context context)
            throws IOException {
        boolean retVal = false;
        OutputStream out = null;
        try {
            out = openOutput(context);
            Map m = toMap();
            for (Iterator iterator = m.keySet().iterator(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                String val = (String) m.get(key);
                // Null values are left out, so after load such a key is absent. CacheFileStore, by
                // contrast, writes the key with an empty value.
                if (val != null) {
                    out.write(StringCodec.encodeRaw(key.getBytes()));
                    out.write(":".getBytes());
                    out.write(StringCodec.encodeRaw(val.getBytes()));
                    out.write("\n".getBytes());
                }
            }
            out.flush();
            retVal = true;
        } finally {
            if (out != null)
                out.close();
        }

        return retVal;
    }

    protected abstract OutputStream openOutput(Context context)
            throws FileNotFoundException;

    protected abstract InputStream openInput(Context context)
            throws FileNotFoundException;
}
