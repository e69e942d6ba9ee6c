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
    public final void onBuffer(float f)
    {
        ManagerModule.getLogger().debug((new StringBuilder("Video buffer at ")).append(f).toString());
        // start playback once enough is buffered, otherwise show the buffering progress
        if(!parent.videoActivity.playing && (parent.videoActivity.bufferPercent <= 0.0F || f > 10F))
        {
            parent.videoActivity.markPlaying();
            parent.videoActivity.runOnUiThread(new VideoStartRunnable(this));
        } else
        {
            // The buffer value is scaled for the dialog; for example, 5 becomes 50.
            float shown = (f / 10F) * 100F;
            parent.videoActivity.runOnUiThread(new BufferingMessageRunnable(this, shown));
        }
        // Here f is a percent; for example, a max of 1000 with 40 gives 400.
        int i = (int)((float)parent.seekBar.getMax() * (f / 100F));
        parent.seekBar.setSecondaryProgress(i);
    }

    @Override
    public final void onProgress(float f)
    {
        // Here f is a fraction; for example, a max of 1000 with 0.25 gives 250.
        int i = (int)((float)parent.seekBar.getMax() * f);
        parent.seekBar.setProgress(i);
    }
}
