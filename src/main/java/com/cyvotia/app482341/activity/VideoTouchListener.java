package com.cyvotia.app482341.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener
    implements android.view.View.OnTouchListener
{
    final VideoViewActivityNew videoActivity;

    VideoTouchListener(VideoViewActivityNew videoviewactivitynew)
    {
        videoActivity = videoviewactivitynew;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Only ACTION_DOWN (0) shows the controls and restarts the hide timer.
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            videoActivity.showControls();
            videoActivity.scheduleHideControls();
        }
        // Returns false so the touch is not consumed and still reaches the view's own handling.
        return false;
    }
}
