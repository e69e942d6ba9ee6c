package com.cyvotia.app482341.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app482341.ui.CustomImageView;

final class DrawerCloseListener
    implements SlidingDrawer.OnDrawerCloseListener
{
    final MainActivity activity;
    final CustomImageView view;
    final Rect rect;
    
    DrawerCloseListener(MainActivity mainActivity, CustomImageView customImageView, Rect refreshArea)
    {
        activity = mainActivity;
        view = customImageView;
        rect = refreshArea;
    }

    @Override
    public final void onDrawerClosed()
    {
        // Passes the view and the refresh area to MainActivity.getExpandedBounds each time the drawer
        // finishes closing.
        MainActivity.getExpandedBounds(view, rect);
    }
}
