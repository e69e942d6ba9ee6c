/*
 * Any touch-down on the video shows the controls and restarts their hide timer.
 */
package com.cyvotia.app482341.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener
    implements android.view.View.OnTouchListener
{
    final VideoViewActivityNew videoActivity;

    VideoTouchListener(VideoViewActivityNew videoViewActivity)
    {
        videoActivity = videoViewActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            videoActivity.showControls();
            videoActivity.scheduleHideControls();
        }
        // Returning false leaves the touch to the view's other handlers.
        return false;
    }
}
