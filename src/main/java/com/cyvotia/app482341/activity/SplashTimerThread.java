/*
 * Waits on the splash screen until its delay since start has passed or the feed has loaded,
 * polling every 100 ms. If the feed still has not loaded, it stops the feed store's queue when
 * there is one. It then marks the callback finished and opens the next screen.
 */
package com.cyvotia.app482341.activity;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.feed.FeedStore;
import com.cyvotia.app482341.tracking.FeedModule;

final class SplashTimerThread extends Thread
{
    final SplashActivity activity;
    int delayMillis;
    SplashCallback callback;
    public SplashTimerThread(SplashActivity splashActivity, int delay, SplashCallback splashCallback)
    {
        activity = splashActivity;
        delayMillis = delay;
        callback = splashCallback;
    }

    @Override
    public final void run()
    {
        long now = System.currentTimeMillis();
        // wait until the delay has passed or the feed has loaded
        do
        {
            // Elapsed time counts from the activity's start time; with a delay of 3000 and a start
            // 2900 ms ago, one more sleep is enough to end the wait.
            if(now - activity.startTime >= (long)delayMillis || activity.feedLoaded)
                break;
            try
            {
                sleep(100L);
                now = System.currentTimeMillis();
            }
            catch(InterruptedException interruptedexception) { }
        } while(true);
        if(!activity.feedLoaded)
        {
            FeedModule feedModule = ServiceRegistry.getInstance().getFeedModule();
            if(feedModule != null)
            {
                FeedStore feedstore = feedModule.getFeedStore();
                if(feedstore != null)
                    feedstore.stopQueue();
            }
            callback.finished = true;
            activity.openNextScreen();
        }
    }
}
