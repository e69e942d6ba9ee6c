/*
 * Plays the video named by the "url" intent extra full screen in a VideoView. onCreate finds the
 * views, opens a cancelable buffering dialog, attaches one listener object per event, each given
 * this activity, and only then sets the URI. The activity's fields and methods are the state those
 * listeners share: the controls flag, the playing flag and the hide timer. onDestroy cancels the
 * timer, terminates the progress tracker when one was set, and stops playback.
 */
package com.cyvotia.app482341.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app482341.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

/**
 * Full-screen player for the "url" extra. A buffering dialog shows until enough is buffered;
 * the controls show on touch and hide again on a timer.
 */
public class VideoViewActivityNew extends BaseActivity {
    VideoView videoView;
    ImageView playButton;
    /**
     * Tracks whether showControls has already started the fade-in, so repeated calls don't restart
     * it; hideControls clears it.
     */
    boolean controlsShown = false;
    boolean playing = false;
    // 0 or less starts playback at once; otherwise it waits for more than 10% buffered.
    float bufferPercent = 10F;
    /**
     * Formats a percentage with no fraction digits, for example 42.7 as "43".
     */
    final NumberFormat percentFormat = new DecimalFormat("0");
    VideoProgressTask progressTracker;

    private View controls;
    private Timer hideTimer;

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_view);

        videoView = (VideoView) findViewById(R.id.video_view);
        playButton = (ImageView) findViewById(R.id.video_play);
        controls = findViewById(R.id.video_controls);
        SeekBar seekBar = (SeekBar) findViewById(R.id.video_seek);

        // Indeterminate and cancelable, so backing out of the dialog reaches VideoCancelListener.
        ProgressDialog dialog = ProgressDialog.show(this, "", "Buffering... 0%", true, true, new VideoCancelListener(this));

        videoView.setOnPreparedListener(new VideoPreparedListener(this, seekBar, dialog));
        videoView.setOnErrorListener(new VideoErrorListener(this, dialog));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));
        playButton.setOnClickListener(new VideoPlayPauseListener(this));
        findViewById(R.id.video_back).setOnClickListener(new VideoBackClickListener(this));
        seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));

        // The URI is set last so every listener is in place before the VideoView starts preparing;
        // without extras, getExtras() returns null and this line throws.
        videoView.setVideoURI(Uri.parse(getIntent().getExtras().getString("url")));
    }

    /**
     * Marks playback as started, so later buffer reports only move the seek bar.
     */
    final void markPlaying() {
        playing = true;
    }

    final void showControls() {
        if (!controlsShown) {
            controlsShown = true;
            Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            fadeIn.setAnimationListener(new AnimationVisibilityListener(this, controls));
            controls.startAnimation(fadeIn);
        }
    }

    final void hideControls() {
        controlsShown = false;
        controls.setVisibility(View.GONE);
    }

    /**
     * Hides the controls 3 seconds from now, replacing any earlier timer.
     */
    final void scheduleHideControls() {
        // Each call makes a new Timer with its own thread, so the previous one is cancelled first
        // to keep a single pending hide.
        cancelHideTimer();
        hideTimer = new Timer();
        hideTimer.schedule(new VideoProgressTimerTask(this), 3000);
    }

    final void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        cancelHideTimer();
        if (progressTracker != null) {
            progressTracker.terminate();
        }
        videoView.stopPlayback();
        super.onDestroy();
    }
}
