/*
 * Timer task that hides the video controls; it posts the work to the UI thread because timer tasks
 * run on the timer's own thread.
 */
package com.cyvotia.app482341.activity;

import java.util.TimerTask;

final class VideoProgressTimerTask extends TimerTask
{
    final VideoViewActivityNew videoActivity;
    
    VideoProgressTimerTask(VideoViewActivityNew videoViewActivity)
    {
        videoActivity = videoViewActivity;
    }

    @Override
    public final void run()
    {
        videoActivity.runOnUiThread(new VideoTimerRunnable(this));
    }
}
