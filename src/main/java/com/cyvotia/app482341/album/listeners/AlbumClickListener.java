/*
 * Opens the full-size image screen for a tapped album thumbnail, passing the entry's feed URL,
 * image URL and title as the extras feed_url, url and caption.
 */
package com.cyvotia.app482341.album.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app482341.activity.AlbumImageActivity;
import com.cyvotia.app482341.album.ThumbnailAdapter;
import com.cyvotia.app482341.feed.components.Entity;

public final class AlbumClickListener implements AdapterView.OnItemClickListener {
   private Context context;
   
   public AlbumClickListener(Context context) {
      this.context = context;
   }
   
   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // The list must be backed by a ThumbnailAdapter, or the cast throws ClassCastException;
      // position indexes straight into its entry list.
      Entity entity = (Entity) ((ThumbnailAdapter) parent.getAdapter()).getEntries().get(position);
      Intent intent = new Intent(this.context, AlbumImageActivity.class);
      intent.putExtra("feed_url", entity.getUrl());
      intent.putExtra("url", entity.getImageUrl());
      intent.putExtra("caption", entity.getTitle());
      this.context.startActivity(intent);
   }
}
