/*
 * When the video ends, rewinds it to zero and puts back the play icon, so the button again matches
 * a stopped player.
 */
package com.cyvotia.app482341.activity;

import android.media.MediaPlayer;

import com.cyvotia.app482341.R;

final class VideoCompletionListener
    implements android.media.MediaPlayer.OnCompletionListener
{
    final VideoViewActivityNew videoActivity;

    VideoCompletionListener(VideoViewActivityNew videoViewActivity)
    {
        videoActivity = videoViewActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer)
    {
        videoActivity.videoView.seekTo(0);
        videoActivity.playButton.setImageResource(R.drawable.play_icon);
    }
}
