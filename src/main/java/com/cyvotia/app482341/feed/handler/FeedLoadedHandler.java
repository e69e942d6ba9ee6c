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

/**
 * Binds the cached feed to the list once a load succeeds.
 */
public final class FeedLoadedHandler
    implements MessageHandler
{

    private FeedAdapter adapter;
    private ScrollListener scrollListener;
    /**
     * A negative id leaves the visible view unchanged.
     */
    private int loaderId;

    public FeedLoadedHandler(FeedAdapter feedadapter, int i)
    {
        adapter = feedadapter;
        loaderId = i;
    }

    public final void handleMessage(BaseActivity baseactivity, Message message)
    {
        Bundle bundle = message.getData();
        String s = bundle.getString("url");
        int i = bundle.getInt("view");
        int j = bundle.getInt("section_view");
        ManagerModule.getLogger().info((new StringBuilder()).append("Feed [").append(s).append("] loaded").toString());
        AbsListView abslistview = (AbsListView)baseactivity.findViewById(i);
        View view = baseactivity.findViewById(j);
        View view1 = view.findViewById(R.id.slider_refresh);
        // The slider controls are looked up inside the section view and may be missing.
        if(view1 != null)
        {
            view1.setVisibility(View.VISIBLE);
        }
        View view2 = view.findViewById(R.id.slider_progress);
        if(view2 != null)
        {
            view2.setVisibility(View.GONE);
        }
        // The feed and its entries are read from the store by url, not from the message.
        Feed feed = ServiceRegistry.getInstance().getFeedModule().getFeedStore().findFeed(s);
        // A fresh listener is attached on every load, replacing the previous one.
        scrollListener = new ScrollListener(adapter);
        abslistview.setOnScrollListener(scrollListener);
        if(feed != null)
        {
            adapter.setFeed(feed);
            adapter.setLabel(s);
            List list = feed.getEntries();
            // An empty feed is only logged; the empty list is still shown.
            if(list == null || list.size() == 0)
            {
                ManagerModule.getLogger().warn((new StringBuilder()).append("No entries for feed [").append(s).append("]").toString());
            }
            // The adapter is filled and reset before setAdapter, so the list first draws with the
            // new entries.
            adapter.setEntries(list);
            adapter.clearRequested();
            adapter.notifyDataSetChanged();
            ((AdapterView)abslistview).setAdapter(adapter);
            // A negative loaderId leaves the visible view unchanged.
            if(loaderId >= 0)
            {
                ServiceRegistry.getInstance().getContentSwitcher().showView(loaderId);
            }
        } else
        {
            ManagerModule.getLogger().error((new StringBuilder()).append("No reference for feed [").append(s).append("]").toString());
            if(loaderId >= 0)
            {
                ServiceRegistry.getInstance().getContentSwitcher().showView(R.id.errorview);
            }
        }
    }
}
