package com.cyvotia.app482341.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app482341.tracking.ManagerModule;

final class SliderTouchListener implements android.view.View.OnTouchListener
{
    final MainActivity activity;
    final Rect rect;
    
    SliderTouchListener(MainActivity mainactivity, Rect refreshArea)
    {
        activity = mainactivity;
        rect = refreshArea;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Action 0 is ACTION_DOWN, so only the first touch of a gesture is tested.
        if(motionevent.getAction() == 0)
        {
            if(ManagerModule.getLogger().isDebugEnabled())
                ManagerModule.getLogger().debug((new StringBuilder("Slider touch at [")).append((int)motionevent.getRawX()).append(",").append((int)motionevent.getRawY()).append("]").toString());
            // Raw coordinates are screen-based, so the refresh area must be in screen coordinates.
            // Only a hit consumes the event.
            if(rect.contains((int)motionevent.getRawX(), (int)motionevent.getRawY()))
            {
                if(ManagerModule.getLogger().isDebugEnabled())
                    ManagerModule.getLogger().debug((new StringBuilder("Refresh touched")).toString());
                activity.refreshFeed();
                return true;
            }
        }
        return false;
    }
}
