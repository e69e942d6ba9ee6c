/*
 * Opens WebViewActivity when a feed row is tapped. It passes the adapter's label as url and, when
 * the tapped position has an entry, that entry's URL and title as entry_url and caption.
 */
package com.cyvotia.app482341.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app482341.feed.DefaultFeedAdapter;
import com.cyvotia.app482341.feed.components.Entity;

public final class FeedItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    public FeedItemClickListener(Context context)
    {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Expects a DefaultFeedAdapter; the click position indexes that adapter's feed directly.
        DefaultFeedAdapter feedAdapter = (DefaultFeedAdapter)parent.getAdapter();
        Intent intent = new Intent(context, com.cyvotia.app482341.activity.WebViewActivity.class);
        intent.putExtra("url", feedAdapter.getLabel());
        Entity entry = feedAdapter.getFeed().get(position);
        if(entry != null)
        {
            intent.putExtra("entry_url", entry.getUrl());
            intent.putExtra("caption", entry.getTitle());
        }
        context.startActivity(intent);
    }

    private Context context;
}
