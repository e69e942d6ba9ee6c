/*
 * Opens VideoViewActivityNew for an entity when a URL is handled, passing the entity's playable
 * video URL as the url extra instead of the handled URL.
 */
package com.cyvotia.app482341.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.t.UrlHandler;

final class VideoLaunchCallback implements UrlHandler
{
    final WebViewActivity activity;
    private Entity entity;
    private Context context;

    public VideoLaunchCallback(WebViewActivity webViewActivity, Context ctx, Entity e)
    {
        activity = webViewActivity;
        entity = e;
        context = ctx;
    }

    @Override
    public final void handle(String url)
    {
        // Built from the given context but started by the activity.
        Intent intent = new Intent(context, VideoViewActivityNew.class);
        intent.putExtra("url", entity.getPlayableVideoUrl());
        activity.startActivity(intent);
    }
}
