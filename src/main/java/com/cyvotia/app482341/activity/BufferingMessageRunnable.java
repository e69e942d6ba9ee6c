/*
 * Sets the video loading dialog's message to the buffering percent, formatted by the activity's
 * percent format; VideoProgressTask posts it to the UI thread.
 */
package com.cyvotia.app482341.activity;

final class BufferingMessageRunnable
    implements Runnable
{
    final VideoProgressTask owner;
    final float progress;

    BufferingMessageRunnable(VideoProgressTask videoProgressTask, float shownProgress)
    {
        owner = videoProgressTask;
        progress = shownProgress;
    }

    @Override
    public final void run()
    {
        owner.parent.dialog.setMessage((new StringBuilder("Buffering... ")).append(owner.parent.videoActivity.percentFormat.format(progress)).append("%").toString());
    }
}
