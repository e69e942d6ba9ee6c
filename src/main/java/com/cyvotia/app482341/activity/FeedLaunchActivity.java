package com.cyvotia.app482341.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.media.audio.AudioPlayerClient;

/**
 * Loads a single feed, then opens it in WebViewActivity through FeedLaunchCallback.
 */
public class FeedLaunchActivity extends com.cyvotia.app482341.activity.BaseActivity {

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.loading_screen);

            getWindow().setWindowAnimations(0);

            // The registry and the database module must be started before the feed loader is used below.
            ServiceRegistry.getInstance().start(this);
            ServiceRegistry.getInstance().getDatabaseModule().start(this);

            final Intent intent = new Intent(this, WebViewActivity.class);

            // Forwards every extra to the web view screen, so getExtras() must not be null.
            intent.putExtras(getIntent().getExtras());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            String id = getIntent().getExtras().getString("id");

            // "id" serves as entry_url only when no entry_url was given.
            if (getIntent().getExtras().getString("entry_url") == null && id != null) {
                intent.putExtra("entry_url", id);
            }

            String url = getIntent().getExtras().getString("url");

            ServiceRegistry.getInstance().getFeedModule().getFeedStore().fetchFeed(url,
                    new FeedLaunchCallback(this, intent));


        } catch (Exception e) {
            ErrorLogger.log(e);

            // Bind, release and unbind the audio client so that playback gets released
            try {
                AudioPlayerClient client = new AudioPlayerClient();
                client.bind();
                client.release();
                client.unbind();
            } catch (Exception e2) {
                // We log both exceptions
                ErrorLogger.log(e2);
            }
        }
    }


}
