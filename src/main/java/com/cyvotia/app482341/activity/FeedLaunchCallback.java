package com.cyvotia.app482341.activity;

import android.content.Intent;
import android.widget.Toast;

import com.cyvotia.app482341.cache.ErrorMessages;
import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.errors.ErrorLogger;

final class FeedLaunchCallback implements ItemCallback
{
    final FeedLaunchActivity activity;
    final Intent intent;
    
    FeedLaunchCallback(FeedLaunchActivity feedLaunchActivity, Intent launchIntent)
    {
        activity = feedLaunchActivity;
        intent = launchIntent;
    }

    @Override
    public final void onError(Exception exception, Integer status)
    {
        // The next screen does not open on failure.
        ErrorLogger.log(exception);
        fail(status);
    }

    @Override
    public final void onMessage(String message)
    {
    }

    @Override
    public final void onProgress(Object feed, Integer status)
    {
        // A load that ends with no feed and no exception, such as one with no network, reports
        // its failure only here, off the UI thread.
        if(feed == null && (status.intValue() & 0x11000000) != 0x1000000)
        {
            fail(status);
        }
    }

    private void fail(final Integer status)
    {
        // This screen shows only a loading view: the failure is told in a toast and the screen
        // closes.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                Toast.makeText(activity, ErrorMessages.getMessage(activity, status.intValue()), Toast.LENGTH_LONG).show();
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public final void onResult(Object obj, Integer status)
    {
        // Starts the stored intent and closes this screen; the zero transitions turn off the
        // switch animation.
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
