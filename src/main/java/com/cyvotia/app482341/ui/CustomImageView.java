/*
 * ImageView that reports its layout bounds to an optional listener after every layout pass,
 * keeping the latest bounds in one reused Rect.
 */
package com.cyvotia.app482341.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    private final Rect bounds = new Rect();

    private OnLayoutListener onLayoutListener;

    public CustomImageView(final Context context) {
        super(context);
    }

    public CustomImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (onLayoutListener != null) {
            // Bounds are copied only when the layout changed; otherwise the values from an earlier
            // pass are reported again. A listener attached after the last changed layout gets an
            // empty Rect until the next change.
            if (changed) {
                bounds.left = left;
                bounds.top = top;
                bounds.right = right;
                bounds.bottom = bottom;
            }

            // The same Rect is passed on every call, so a listener that keeps it will see later
            // updates.
            onLayoutListener.onLayout(bounds);
        }
    }

    public final OnLayoutListener getOnLayoutListener() {
        return onLayoutListener;
    }

    public final void setOnLayoutListener(final OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }

    public interface OnLayoutListener {

        void onLayout(Rect rect);
    }
}
