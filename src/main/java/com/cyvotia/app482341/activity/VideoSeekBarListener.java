/*
 * Lets the user seek the video with the seek bar. Touching it cancels the hide timer and pauses
 * progress tracking during playback. Releasing it seeks, resumes tracking and restarts the hide
 * timer.
 */
package com.cyvotia.app482341.activity;

import android.widget.SeekBar;

final class VideoSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{
    final VideoViewActivityNew videoActivity;

    VideoSeekBarListener(VideoViewActivityNew videoViewActivity)
    {
        videoActivity = videoViewActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
        videoActivity.cancelHideTimer();
        if(videoActivity.controlsShown && videoActivity.videoView.isPlaying())
            videoActivity.progressTracker.pauseTracking();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        if(videoActivity.controlsShown)
        {
            // The bar position is mapped to time; at 250 of 1000 on a 60000 ms video it seeks to
            // 15000 ms.
            float fraction = (float)seekBar.getProgress() / (float)seekBar.getMax();
            float duration = videoActivity.videoView.getDuration();
            videoActivity.videoView.seekTo((int)(fraction * duration));
            if(videoActivity.videoView.isPlaying())
                videoActivity.progressTracker.resumeTracking();
            videoActivity.scheduleHideControls();
        }
    }
}
