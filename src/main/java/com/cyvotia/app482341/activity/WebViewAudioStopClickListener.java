/*
 * Releases the audio player on click, only while the audio bar is shown on the web view screen.
 */
package com.cyvotia.app482341.activity;

import android.view.View;

final class WebViewAudioStopClickListener implements View.OnClickListener
{
    final WebViewActivity activity;
    
    WebViewAudioStopClickListener(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void onClick(View view)
    {
        if(activity.audioBarShown)
            activity.audioPlayer.release();
    }
}
