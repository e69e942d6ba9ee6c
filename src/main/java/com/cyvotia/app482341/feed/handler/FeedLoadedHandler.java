/*
 * Fills a list view with a loaded feed once a load-finished message arrives. It takes the url and
 * the ids of the list and section views from the bundle, and swaps the section's progress spinner
 * for its refresh button. It re-reads the feed from the store by url and installs a fresh
 * ScrollListener. It then hands the entries to the adapter and sets it on the list. A non-negative
 * loaderId also switches to that view on success, or to the error view when the feed is missing.
 */
package com.cyvotia.app482341.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.activity.BaseActivity;
import com.cyvotia.app482341.feed.FeedAdapter;
import com.cyvotia.app482341.feed.ScrollListener;
import com.cyvotia.app482341.feed.components.Feed;
import com.cyvotia.app482341.handler.MessageHandler;
import com.cyvotia.app482341.tracking.ManagerModule;

import java.util.List;

public final class FeedLoadedHandler
    implements MessageHandler
{

    /**
     * Adapter shared with the ScrollListener created on each message, so both see the same enabled
     * and loading state.
     */
    private FeedAdapter adapter;
    private ScrollListener scrollListener;
    /**
     * A negative value leaves the current content view unchanged.
     */
    private int loaderId;

    public FeedLoadedHandler(FeedAdapter adapter, int loaderId)
    {
        this.adapter = adapter;
        this.loaderId = loaderId;
    }

    public final void handleMessage(BaseActivity activity, Message message)
    {
        Bundle bundle = message.getData();
        String url = bundle.getString("url");
        int viewId = bundle.getInt("view");
        int sectionViewId = bundle.getInt("section_view");
        ManagerModule.getLogger().info((new StringBuilder()).append("Feed [").append(url).append("] loaded").toString());
        AbsListView listView = (AbsListView)activity.findViewById(viewId);
        View sectionView = activity.findViewById(sectionViewId);
        View refreshView = sectionView.findViewById(R.id.slider_refresh);
        // The section view may lack these children, so each one is checked for null before it is
        // changed.
        if(refreshView != null)
        {
            refreshView.setVisibility(View.VISIBLE);
        }
        View progressView = sectionView.findViewById(R.id.slider_progress);
        if(progressView != null)
        {
            progressView.setVisibility(View.GONE);
        }
        // The feed and its entries are read from the store by url, not from the message.
        Feed feed = ServiceRegistry.getInstance().getFeedModule().getFeedStore().findFeed(url);
        // Each message installs a new listener, replacing the one set on the list before.
        scrollListener = new ScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);
        if(feed != null)
        {
            adapter.setFeed(feed);
            adapter.setLabel(url);
            List list = feed.getEntries();
            // An empty or null entry list is only logged; it is still passed to the adapter, which
            // then shows no rows.
            if(list == null || list.size() == 0)
            {
                ManagerModule.getLogger().warn((new StringBuilder()).append("No entries for feed [").append(url).append("]").toString());
            }
            adapter.setEntries(list);
            // Requests made before this load are dropped and the adapter is redrawn before it is
            // attached to the list.
            adapter.clearRequested();
            adapter.notifyDataSetChanged();
            ((AdapterView)listView).setAdapter(adapter);
            if(loaderId >= 0)
            {
                ServiceRegistry.getInstance().getContentSwitcher().showView(loaderId);
            }
        } else
        {
            ManagerModule.getLogger().error((new StringBuilder()).append("No reference for feed [").append(url).append("]").toString());
            // The error view is shown only when view switching is enabled; otherwise the failure
            // is just logged.
            if(loaderId >= 0)
            {
                ServiceRegistry.getInstance().getContentSwitcher().showView(R.id.errorview);
            }
        }
    }
}
