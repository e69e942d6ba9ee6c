/*
 * Carries one Loadable, the callback to notify and the Context to load with, from LoadingCache
 * through TaskQueue to LoadTask.
 */
package com.cyvotia.app482341.cache.task;

import android.content.Context;

import com.cyvotia.app482341.callbacks.ItemCallback;

public final class LoadRequest {
    private ItemCallback mCallback;
    private Loadable mItem;
    private Context mContext;

    public LoadRequest(Loadable item, ItemCallback callback, Context c) {
        this();

        this.mCallback = callback;
        this.mItem = item;
        this.mContext = c;
    }

    public final ItemCallback getListener() {
        return this.mCallback;
    }

    public final Loadable getLoadable() {
        return this.mItem;
    }

    public final Context getContext() {
        return this.mContext;
    }

    /**
     * Leaves every field null. LoadTask catches the exception that follows and returns 268435712.
     */
    public LoadRequest() {
    }
}
