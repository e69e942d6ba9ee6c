package com.cyvotia.app482341.activity;

import android.graphics.Rect;

import com.cyvotia.app482341.ui.CustomImageView;
import com.cyvotia.app482341.ui.CustomImageView.OnLayoutListener;

final class MainLayoutListener implements OnLayoutListener
{
    final MainActivity activity;
    final CustomImageView view;
    final Rect rect;
    
    MainLayoutListener(MainActivity mainActivity, CustomImageView customImageView, Rect refreshArea)
    {
        activity = mainActivity;
        view = customImageView;
        rect = refreshArea;
    }

    @Override
    public final void onLayout(Rect layoutRect)
    {
        // Passes the view and the refresh area to MainActivity.getExpandedBounds on every layout; the
        // layout rect is ignored.
        MainActivity.getExpandedBounds(view, rect);
    }
}
