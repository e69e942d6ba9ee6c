/*
 * Treats a press inside the refresh area of the main screen's slider as a refresh request, logging
 * touch positions when debug logging is on.
 */
package com.cyvotia.app482341.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app482341.tracking.ManagerModule;

final class SliderTouchListener implements android.view.View.OnTouchListener
{
    final MainActivity activity;
    final Rect rect;
    
    SliderTouchListener(MainActivity mainActivity, Rect refreshArea)
    {
        activity = mainActivity;
        rect = refreshArea;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        // Only the first touch of a gesture is tested.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if(ManagerModule.getLogger().isDebugEnabled())
                ManagerModule.getLogger().debug("Slider touch at [" + (int)event.getRawX() + "," + (int)event.getRawY() + "]");
            // Raw screen coordinates are tested, so the rect must hold screen positions; for
            // example a press at 100,20 inside 0,0 to 200,50 refreshes the feed.
            if(rect.contains((int)event.getRawX(), (int)event.getRawY()))
            {
                if(ManagerModule.getLogger().isDebugEnabled())
                    ManagerModule.getLogger().debug("Refresh touched");
                activity.refreshFeed();
                return true;
            }
        }
        // Returning false for other touches and actions leaves them to the slider.
        return false;
    }
}
