/*
 * Opens MapViewActivity for an entity when a URL is handled, passing its latitude, longitude and
 * title as the lat, long and caption extras; the handled URL itself is ignored.
 */
package com.cyvotia.app482341.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.t.UrlHandler;

final class MapLaunchCallback implements UrlHandler
{
    final WebViewActivity activity;
    private Entity entity;
    private Context context;

    public MapLaunchCallback(WebViewActivity webViewActivity, Context ctx, Entity e)
    {
        activity = webViewActivity;
        entity = e;
        context = ctx;
    }

    @Override
    public final void handle(String url)
    {
        // The intent is built from the given context but started from the activity.
        Intent intent = new Intent(context, MapViewActivity.class);
        intent.putExtra("lat", entity.getGeoPointLat());
        intent.putExtra("long", entity.getGeoPointLong());
        intent.putExtra("caption", entity.getTitle());
        activity.startActivity(intent);
    }
}
