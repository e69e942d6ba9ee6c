/*
 * On a playback error, closes the loading dialog and shows the video error message in an error
 * dialog.
 */
package com.cyvotia.app482341.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.util.DialogUtils;

final class VideoErrorListener
    implements android.media.MediaPlayer.OnErrorListener
{
    final VideoViewActivityNew videoActivity;
    final ProgressDialog dialog;

    VideoErrorListener(VideoViewActivityNew videoViewActivity, ProgressDialog progressDialog)
    {
        videoActivity = videoViewActivity;
        dialog = progressDialog;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra)
    {
        dialog.dismiss();
        DialogUtils.showErrorDialog(videoActivity, videoActivity.getText(R.string.video_error_message));
        // Returning true tells MediaPlayer the error was handled, so it does not also call the
        // completion listener.
        return true;
    }
}
