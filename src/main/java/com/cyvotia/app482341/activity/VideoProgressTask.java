package com.cyvotia.app482341.activity;

import android.widget.VideoView;

import com.cyvotia.app482341.media.video.VideoTracker;
import com.cyvotia.app482341.tracking.ManagerModule;

final class VideoProgressTask extends VideoTracker
{
    final VideoPreparedListener parent;
    
    VideoProgressTask(VideoPreparedListener videopreparedlistener, VideoView videoview)
    {
        super(videoview);
        parent = videopreparedlistener;
    }

    @Override
    public final void onBuffer(float percent)
    {
        ManagerModule.getLogger().debug("Video buffer at " + percent);
        // start playback once enough is buffered, otherwise show the buffering progress
        if(!parent.videoActivity.playing && (parent.videoActivity.bufferPercent <= 0.0F || percent > 10F))
        {
            parent.videoActivity.markPlaying();
            parent.videoActivity.runOnUiThread(new VideoStartRunnable(this));
        } else
        {
            // The buffer value is scaled for the dialog; for example, 5 becomes 50.
            float shown = (percent / 10F) * 100F;
            parent.videoActivity.runOnUiThread(new BufferingMessageRunnable(this, shown));
        }
        // The percent is scaled to the bar; for example, a max of 1000 with 40 gives 400.
        parent.seekBar.setSecondaryProgress((int)(parent.seekBar.getMax() * (percent / 100F)));
    }

    @Override
    public final void onProgress(float progress)
    {
        // Here progress is a fraction; for example, a max of 1000 with 0.25 gives 250.
        parent.seekBar.setProgress((int)(parent.seekBar.getMax() * progress));
    }
}
