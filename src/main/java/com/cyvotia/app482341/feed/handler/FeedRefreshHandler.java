/*
 * Handles a refresh message. An enabled adapter redraws at once, while an adapter disabled during
 * scrolling is marked loading so that ScrollListener redraws it when scrolling stops.
 */
package com.cyvotia.app482341.feed.handler;

import android.os.Message;

import com.cyvotia.app482341.activity.BaseActivity;
import com.cyvotia.app482341.feed.FeedAdapter;
import com.cyvotia.app482341.handler.MessageHandler;

public final class FeedRefreshHandler
    implements MessageHandler
{

    private FeedAdapter adapter;

    public FeedRefreshHandler(FeedAdapter feedAdapter)
    {
        adapter = feedAdapter;
    }

    public final void handleMessage(BaseActivity activity, Message message)
    {
        if(adapter.isEnabled())
        {
            adapter.notifyDataSetChanged();
        } else
        {
            adapter.startLoading();
        }
    }
}
