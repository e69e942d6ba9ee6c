/*
 * BitmapDrawable that keeps its own bitmap reference, so it can skip drawing once the bitmap is
 * recycled or null.
 */
package com.cyvotia.app482341.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {

    private Bitmap bmp;

    public SafeBitmapDrawable(final Resources res, final Bitmap bmp) {
        super(res, bmp);
        this.bmp = bmp;
    }

    @Override
    public void draw(final Canvas canvas) {
        // Android raises an error when a recycled bitmap is drawn, so the draw is skipped here
        // instead.
        if (bmp != null && !bmp.isRecycled()) {
            super.draw(canvas);
        }
    }

    public boolean isRecycled() {
        return bmp == null ? true : bmp.isRecycled();
    }

    public void recycle() {
        if (bmp != null) {
            bmp.recycle();
        }
    }
}
