/*
 * Acts as back on the video screen only while its controls are shown, so a tap while they are
 * hidden does nothing.
 */
package com.cyvotia.app482341.activity;

import android.view.View;

final class VideoBackClickListener
    implements android.view.View.OnClickListener
{
    final VideoViewActivityNew videoActivity;

    VideoBackClickListener(VideoViewActivityNew videoViewActivity)
    {
        videoActivity = videoViewActivity;
    }

    @Override
    public final void onClick(View view)
    {
        if(videoActivity.controlsShown)
            videoActivity.onBackPressed();
    }
}
