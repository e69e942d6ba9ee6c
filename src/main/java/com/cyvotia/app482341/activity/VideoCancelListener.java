/*
 * Finishes the video activity when the dialog it listens on is cancelled, such as by the back key.
 */
package com.cyvotia.app482341.activity;

import android.content.DialogInterface;

final class VideoCancelListener
    implements android.content.DialogInterface.OnCancelListener
{
    final VideoViewActivityNew videoActivity;

    VideoCancelListener(VideoViewActivityNew videoViewActivity)
    {
        videoActivity = videoViewActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        videoActivity.finish();
    }
}
