/*
 * Hides the video controls; VideoProgressTimerTask posts it to the UI thread when its timer fires.
 */
package com.cyvotia.app482341.activity;

final class VideoTimerRunnable
    implements Runnable
{
    final VideoProgressTimerTask task;
    
    VideoTimerRunnable(VideoProgressTimerTask videoprogresstimertask)
    {
        task = videoprogresstimertask;
    }

    @Override
    public final void run()
    {
        task.videoActivity.hideControls();
    }
}
