/*
 * Wraps a stream so that skip repeats the underlying skip until the requested number of bytes has
 * been passed.
 */
package com.cyvotia.app482341.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SkipFullyInputStream extends FilterInputStream {
    public SkipFullyInputStream(InputStream in) {
        super(in);
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        long toSkip = byteCount;
        long skipped = 0L;
        while (skipped < toSkip) {
            long count = in.skip(toSkip - skipped);
            // A zero return ends the loop, so fewer bytes than requested may be skipped. For
            // example, a request of 100 that gets 40 and then 0 returns 40; a byteCount of zero or
            // less returns 0.
            if (count == 0L) {
                break;
            }
            skipped += count;
        }
        return skipped;
    }
}
