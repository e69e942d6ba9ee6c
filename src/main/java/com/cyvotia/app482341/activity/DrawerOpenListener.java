package com.cyvotia.app482341.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app482341.ui.CustomImageView;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener
{
    final MainActivity activity;
    final CustomImageView view;
    final Rect rect;
    
    DrawerOpenListener(MainActivity mainActivity, CustomImageView customImageView, Rect refreshArea)
    {
        activity = mainActivity;
        view = customImageView;
        rect = refreshArea;
    }

    @Override
    public final void onDrawerOpened()
    {
        // Passes the view and the refresh area to MainActivity.getExpandedBounds each time the drawer
        // finishes opening.
        MainActivity.getExpandedBounds(view, rect);
    }
}
