package com.cyvotia.app482341.activity;

import android.content.Intent;

import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.errors.ErrorLogger;

final class FeedLaunchCallback implements ItemCallback
{
    final FeedLaunchActivity activity;
    final Intent intent;
    
    FeedLaunchCallback(FeedLaunchActivity feedlaunchactivity, Intent launchIntent)
    {
        activity = feedlaunchactivity;
        intent = launchIntent;
    }

    @Override
    public final void onError(Exception exception, Integer integer)
    {
        // Errors are only logged, so the next screen does not open on failure.
        ErrorLogger.log(exception);
    }

    @Override
    public final void onMessage(String s)
    {
    }

    @Override
    public final void onProgress(Object obj, Integer integer)
    {
    }

    @Override
    public final void onResult(Object obj, Integer integer)
    {
        // Starts the stored intent and closes this screen; the zero transitions turn off the
        // switch animation.
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
