package com.cyvotia.app482341.activity;

import java.util.TimerTask;

final class VideoProgressTimerTask extends TimerTask
{
    final VideoViewActivityNew videoActivity;
    
    private VideoProgressTimerTask(VideoViewActivityNew videoviewactivitynew)
    {
        videoActivity = videoviewactivitynew;
    }
    VideoProgressTimerTask(VideoViewActivityNew videoviewactivitynew, byte unused)
    {
        this(videoviewactivitynew);
    }

    @Override
    public final void run()
    {
        // Timer threads must not touch views, so the work is posted to the UI thread.
        videoActivity.runOnUiThread(new VideoTimerRunnable(this));
    }
}
