/*
 * LinearLayout that applies a stored 0–255 alpha to its background before drawing its children;
 * the alpha comes from XML or from setAlpha.
 */
package com.cyvotia.app482341.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app482341.AttrIds;

public class TransparentLinearLayout extends LinearLayout {

    private int alpha = 255;

    public TransparentLinearLayout(final Context context) {
        super(context);
    }

    public TransparentLinearLayout(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        final TypedArray a = context.obtainStyledAttributes(attributeSet, AttrIds.themeAttrs);
        // Reads index 0 of AttrIds.themeAttrs, defaulting to 255 (opaque). The array is recycled
        // right after the read.
        alpha = a.getInteger(0, 255);
        a.recycle();

    }

    @Override
    public final float getAlpha() {
        // Returns the integer alpha as a float, so 128 gives 128.0 rather than a value on View's
        // 0–1 scale.
        return this.alpha;
    }

    public final void setAlpha(final int alpha) {
        this.alpha = alpha;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        if (getBackground() != null) {
            getBackground().setAlpha(alpha);
        }
        super.dispatchDraw(canvas);
    }
}
