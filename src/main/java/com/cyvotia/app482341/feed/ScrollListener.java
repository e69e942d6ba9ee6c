/*
 * Pauses the feed adapter while the list is scrolling and re-enables it once scrolling stops.
 * FeedRefreshHandler marks the adapter as loading when a refresh arrives while it is disabled, so
 * that redraw is deferred to here.
 */
package com.cyvotia.app482341.feed;

import android.widget.AbsListView;

public final class ScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    private FeedAdapter adapter;

    public ScrollListener(FeedAdapter feedAdapter)
    {
        adapter = feedAdapter;
    }

    public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    /**
     * Every state other than idle disables the adapter.
     */
    public final void onScrollStateChanged(AbsListView listView, int scrollState)
    {
        // Touch and fling states disable the adapter.
        if(scrollState != SCROLL_STATE_IDLE)
        {
            adapter.setEnabled(false);
        } else
        {
            adapter.setEnabled(true);
            // A refresh deferred during the scroll is applied once, and the loading mark is
            // cleared first so it does not repeat.
            if(adapter.isLoading())
            {
                adapter.stopLoading();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
