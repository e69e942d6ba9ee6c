/*
 * Starts playback on the UI thread once buffering allows: it closes the loading dialog, starts the
 * video, shows the controls, schedules their hiding and sets the pause icon.
 */
package com.cyvotia.app482341.activity;

import com.cyvotia.app482341.R;

final class VideoStartRunnable
    implements Runnable
{
    final VideoProgressTask owner;

    VideoStartRunnable(VideoProgressTask videoProgressTask)
    {
        owner = videoProgressTask;
    }

    @Override
    public final void run()
    {
        owner.parent.dialog.dismiss();
        owner.parent.videoActivity.videoView.start();
        owner.parent.videoActivity.showControls();
        owner.parent.videoActivity.scheduleHideControls();
        owner.parent.videoActivity.playButton.setImageResource(R.drawable.pause_icon);
    }
}
