package com.cyvotia.app482341.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app482341.m.BaseFlagged;

/**
 * Result holding a decoded bitmap.
 */
public final class BitmapResult extends BaseFlagged {

    /**
     * Stays null unless decoding succeeded. BitmapDecoder sets it only together with its success
     * flag.
     */
    private Bitmap bitmap;

    /** Gets the decoded bitmap.
     * 
     * @return the bitmap
     */
    public final Bitmap getBitmap() {
        return bitmap;
    }

    /** Sets the decoded bitmap.
     * 
     * @param bitmap the bitmap
     */
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
