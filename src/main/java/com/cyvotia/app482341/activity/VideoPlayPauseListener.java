/*
 * Toggles the video between pause and play and swaps the button icon to match, only while the
 * controls are shown and playback has begun.
 */
package com.cyvotia.app482341.activity;

import android.view.View;

import com.cyvotia.app482341.R;

final class VideoPlayPauseListener
    implements android.view.View.OnClickListener
{
    final VideoViewActivityNew videoActivity;

    VideoPlayPauseListener(VideoViewActivityNew videoViewActivity)
    {
        videoActivity = videoViewActivity;
    }

    @Override
    public final void onClick(View view)
    {
        // The playing flag is set once buffering allows a start, so taps before then do nothing.
        if(videoActivity.controlsShown && videoActivity.playing)
            if(videoActivity.videoView.isPlaying())
            {
                videoActivity.videoView.pause();
                videoActivity.playButton.setImageResource(R.drawable.play_icon);
            } else
            {
                videoActivity.videoView.start();
                videoActivity.playButton.setImageResource(R.drawable.pause_icon);
            }
    }
}
