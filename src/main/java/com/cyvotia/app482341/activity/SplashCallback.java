/*
 * Tells the splash screen a feed load has finished by sending message 10001 to its handler, unless
 * SplashTimerThread has already set finished after timing out; errors are only logged.
 */
package com.cyvotia.app482341.activity;

import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.errors.ErrorLogger;

final class SplashCallback
    implements ItemCallback
{
    final SplashActivity activity;
    /**
     * Set by SplashTimerThread just before it opens the next screen itself.
     */
    boolean finished;
    
    SplashCallback(SplashActivity splashActivity)
    {
        activity = splashActivity;
        finished = false;
    }

    @Override
    public final void onError(Exception exception, Integer status)
    {
        ErrorLogger.log(exception);
    }

    @Override
    public final void onMessage(String message)
    {
    }

    @Override
    public final void onProgress(Object obj, Integer status)
    {
    }

    @Override
    public final void onResult(Object obj, Integer status)
    {
        if(!finished)
            activity.getHandler().sendEmptyMessage(10001);
    }
}
