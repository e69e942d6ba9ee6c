/*
 * Callback type that reports a view's new width and height together with two off-screen offsets.
 */
package com.cyvotia.app482341.ui;

import android.view.View;

public abstract class OnSizeChangeListener {

    public abstract void onSizeChanged(final View view,
                                       final int width,
                                       final int height,
                                       final int offScreenLeft,
                                       final int offScreenTop);
}
