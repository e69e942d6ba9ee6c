/*
 * Plain holder for one list row: its title, date, summary, author and icon views, plus the Entity
 * and URL that the row shows.
 */
package com.cyvotia.app482341.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app482341.feed.components.Entity;

public final class ViewHolder {

    public ViewGroup row;
    public TextView title;
    public TextView pubDate;
    public TextView summary;
    public TextView authorName;
    public ImageView imageView;
    public ImageView geoIcon;
    public ImageView movieIcon;
    public ImageView audioIcon;
    public Entity entry;
    public String url = "";
}
