/*
 * Starts the app's modules in a fixed order, then either goes straight on or shows a splash while
 * the feed for the last action or home module is fetched. With a splash, a daemon
 * SplashTimerThread gets the maximum time and the same callback. Message 10001 marks the feed as
 * loaded, waits out the remaining minimum time and opens the next screen. openNextScreen opens
 * LoginActivity with the login url when the config requires login, or MainActivity otherwise, and
 * finishes the splash without animation. Any setup exception is logged and goes straight to the
 * next screen.
 */
package com.cyvotia.app482341.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.history.HistoryEntry;
import com.cyvotia.app482341.login.LoginActivity;
import com.cyvotia.app482341.tracking.ManagerModule;
import com.cyvotia.app482341.util.StringUtils2;

public class SplashActivity extends com.cyvotia.app482341.activity.BaseActivity {
    /**
     * Set to true when message 10001 arrives and reset at the start of onCreate.
     */
    boolean feedLoaded = false;

    /**
     * Wall-clock time the splash appeared; set only when a splash url is configured and used to
     * work out the remaining minimum wait.
     */
    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        feedLoaded = false;

        try {
            // The order matters: the config module must be started before its config and properties are
            // read below.
            ServiceRegistry.getInstance().getLoggerModule().start(this);
            ServiceRegistry.getInstance().getConfigModule().start(this);
            ServiceRegistry.getInstance().getActionModule().start(this);
            ServiceRegistry.getInstance().getStorageModule().start(this);
            ServiceRegistry.getInstance().getImageModule().start(this);
            ServiceRegistry.getInstance().getDatabaseModule().start(this);
            ServiceRegistry.getInstance().getFeedModule().start(this);

            ManagerModule.getLogger().info("Splash Activity Starting");

            getWindow().setWindowAnimations(0);

            //If there isn't a splash screen configured for this then skip it and open.
            if (!StringUtils2.isBlankOrNull(ServiceRegistry.getInstance().getConfigModule().getConfig().getSplashUrl())) {
                setContentView(R.layout.splash_screen);

                //The splash stays at most splash.max.ms and at least splash.min.ms.
                startTime = System.currentTimeMillis();

                // 5000 ms when splash.max.ms is not set.
                int maxTime = ServiceRegistry.getInstance().getConfigModule().getSettings().getIntProperty("splash.max.ms", 5000);

                HistoryEntry entry = ServiceRegistry.getInstance().getActionModule().getLastAction();
                // The last action's url is preferred; the home module's url is used when there is
                // none.
                String url = entry != null ? entry.url : ServiceRegistry.getInstance().getConfigModule().getConfig().getHomeModule().getUrl();

                SplashCallback cb = new SplashCallback(this);

                ServiceRegistry.getInstance().getFeedModule().getFeedStore().fetchFeed(url, cb);

                //timer thread that watches the maximum splash time
                SplashTimerThread splash = new SplashTimerThread(this, maxTime, cb);
                // As a daemon thread it does not keep the process alive.
                splash.setDaemon(true);
                splash.start();
            } else {
                openNextScreen();
            }


        } catch (Exception e) {
            ErrorLogger.log(e);
            // A startup failure still leaves this screen for the next one.
            openNextScreen();
        }

    }

    /* We shouldn't always go into the MainActivity, but sometimes into the
     * LoginActivity
     */
    final void openNextScreen() {
        ManagerModule.getLogger().info("Splash screen going to main...");

        // In both branches the splash is finished and animations are suppressed, both by the
        // intent flag and by overridePendingTransition(0, 0).
        if (ServiceRegistry.getInstance().getConfigModule().getConfig().isLogin()) {

            final String url = ServiceRegistry.getInstance().getConfigModule().getConfig().getLoginUrl();

            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("com.cyvotia.app482341.UiExtra.URL", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        } else {
            final Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            startActivity(intent);

            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected final void handleMessage(final Message msg) {
        //we got the load event so now for how long do we wait?

        if (msg.what == 10001) {
            try {
                feedLoaded = true;

                // 3000 ms by default. If the feed arrives 1200 ms after startTime, the handler
                // sleeps 1800 ms; at 3500 ms it does not sleep.
                int minTime = ServiceRegistry.getInstance().getConfigModule().getSettings().getIntProperty("splash.min.ms", 3000);

                long waitSoFar = System.currentTimeMillis() - startTime;

                if (waitSoFar < minTime) {
                    try {
                        // An interrupt ends the wait early and is ignored.
                        Thread.sleep(minTime - waitSoFar);
                    } catch (InterruptedException e) {
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            } finally {
                // In finally, so the next screen opens even if reading the setting or sleeping
                // threw.
                openNextScreen();
            }
        }
    }
}
