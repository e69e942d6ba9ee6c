/*
 * Implements the StreamLoader hooks. createResult supplies a BitmapResult, and parse decodes the
 * stream with BitmapFactory into that result, setting either the bitmap with a success flag or a
 * failure flag.
 */
package com.cyvotia.app482341.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app482341.download.Downloader;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.image.cache.ImageCacheRef;
import com.cyvotia.app482341.io.SkipFullyInputStream;
import com.cyvotia.app482341.m.Flagged;
import com.cyvotia.app482341.m.StreamLoader;
import com.cyvotia.app482341.m.UrlSource;

import java.io.InputStream;

/**
 * Decodes a downloaded stream into a bitmap.
 */
public final class BitmapDecoder extends StreamLoader {

    public BitmapDecoder(Downloader downloader) {
        super(downloader);
    }

    @Override
    public final void parse(Flagged result, UrlSource source, InputStream is) {
        BitmapResult r = (BitmapResult) result;
        ImageCacheRef ref = (ImageCacheRef) source;
        // The URL is lower-cased so that "JPG" also matches. A ".jpeg" URL does not end in "jpg",
        // so it takes the plain branch.
        String url = ref.getUrl().toLowerCase();
        try {
            Bitmap bitmap;
            if (url.endsWith("jpg")) {
                // The wrapper makes skip calls keep going until the requested count is reached or
                // the stream stops advancing.
                bitmap = BitmapFactory.decodeStream(new SkipFullyInputStream(is));
            } else {
                bitmap = BitmapFactory.decodeStream(is);
            }
            if (bitmap != null) {
                r.setBitmap(bitmap);
                r.setFlags(16777217);
            } else {
                // decodeStream returns null for data it cannot read; that case gets a failure flag
                // and no bitmap.
                r.setFlags(268435457);
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory during decode is logged and reported as a flag instead of
            // being thrown.
            ErrorLogger.log(e);
            r.setFlags(268435472);
        }

    }

    @Override
    public final Flagged createResult() {
        return new BitmapResult();
    }

}
