/*
 * Lets Socialize open feed entries: an entity is claimed only when its metadata names a cached
 * feed that contains an entity with the entity's key, and loading opens that entry in
 * WebViewActivity.
 */
package com.cyvotia.app482341.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.activity.WebViewActivity;
import com.cyvotia.app482341.feed.FeedStore;
import com.cyvotia.app482341.feed.components.Feed;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.util.StringUtils;

public class FeedEntityLoader implements SocializeEntityLoader {

    @Override
    public boolean canLoad(Context context, Entity entity) {
        boolean feedEntry = false;

        // Metadata holds the href set by SocializeActionBarHelper and serves as the cached feed's
        // lookup key; empty metadata means the entity is not a feed entry.
        if(!StringUtils.isEmpty(entity.getMetaData())) {

            FeedStore feedStore = ServiceRegistry.getInstance().getFeedModule().getFeedStore();
            Feed feed = feedStore.getCachedFeed(entity.getMetaData());

            if(feed != null && feedStore.findEntity(feed.getUrl(), entity.getKey()) != null) {
                feedEntry = true;
            }
        }

        return feedEntry;
    }

    @Override
    public void loadEntity(Activity activity, Entity entity) {

        // Open the entry in the web view
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The metadata goes in as url and the entity key as entry_url, the same pair canLoad used
        // to find the entry.
        intent.putExtra("url", entity.getMetaData());
        intent.putExtra("entry_url", entity.getKey());
        intent.putExtra("caption", entity.getDisplayName());
        activity.startActivity(intent);
    }
}
