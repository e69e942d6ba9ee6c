/*
 * Starts audio for the web view screen's entry when a URL is handled. It shows the audio bar, then
 * checks whether the player is already on this entry's track. A different track that is playing is
 * released. In every other case the spinner replaces the play and pause buttons while loading
 * restarts from zero.
 */
package com.cyvotia.app482341.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.t.UrlHandler;

final class AudioLoadCallback implements UrlHandler
{
    final WebViewActivity activity;
    
    AudioLoadCallback(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void handle(String url)
    {
        activity.showAudioBar();
        boolean playing = activity.audioPlayer.isPlaying();
        boolean otherTrack;
        String currentUrl;
        // The track counts as the same only when the player has a current URL equal to the entry's
        // playable audio URL; a null current URL counts as another track.
        if((currentUrl = activity.audioPlayer.getCurrentUrl()) != null && activity.entry.getPlayableAudioUrl().equals(currentUrl))
            otherTrack = false;
        else
            otherTrack = true;
        if(otherTrack && playing)
            activity.audioPlayer.release();
        // Nothing changes when this same track is already playing; otherwise both seek bar
        // progresses are reset to zero and play is called.
        if(!playing || otherTrack)
        {
            View audioBar = activity.findViewById(R.id.audio_player);
            ImageView playButton = (ImageView)audioBar.findViewById(R.id.audiobar_play);
            ImageView pauseButton = (ImageView)audioBar.findViewById(R.id.audiobar_pause);
            ProgressBar progressbar = (ProgressBar)audioBar.findViewById(R.id.audiobar_spinner);
            progressbar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            activity.audioSeekBar.setProgress(0);
            activity.audioSeekBar.setSecondaryProgress(0);
            activity.audioPlayer.play();
        }
    }
}
