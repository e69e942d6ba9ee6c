/*
 * Once the video is prepared, creates and starts the progress task that drives the buffering
 * dialog, the seek bar and the automatic start. The seek bar and dialog are kept here so that task
 * can reach them.
 */
package com.cyvotia.app482341.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener
    implements android.media.MediaPlayer.OnPreparedListener
{
    final VideoViewActivityNew videoActivity;
    final SeekBar seekBar;
    final ProgressDialog dialog;

    VideoPreparedListener(VideoViewActivityNew videoViewActivity, SeekBar seekBar, ProgressDialog progressDialog)
    {
        videoActivity = videoViewActivity;
        this.seekBar = seekBar;
        dialog = progressDialog;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer)
    {
        videoActivity.progressTracker = new VideoProgressTask(this, videoActivity.videoView);
        videoActivity.progressTracker.start();
    }
}
