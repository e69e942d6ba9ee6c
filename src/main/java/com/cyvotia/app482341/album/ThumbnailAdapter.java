/*
 * Supplies album grid cells that are each a bare, center-cropped ImageView. Each cell's size is
 * the configured thumbnail width and height scaled by screen density. The row view is itself the
 * image view, so no holder fields are set up or bound per entry.
 */
package com.cyvotia.app482341.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.album.callbacks.ContextCallback;
import com.cyvotia.app482341.feed.FeedAdapter;
import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.ui.ViewHolder;

public final class ThumbnailAdapter extends FeedAdapter {

   /**
    * Read with 64 as the fallback; these hold unscaled values until the constructor multiplies
    * them.
    */
   int thumbWidth = ServiceRegistry.getInstance().getConfigModule().getSettings().getIntProperty("image.thumbnail.width", 64);
   int thumbHeight = ServiceRegistry.getInstance().getConfigModule().getSettings().getIntProperty("image.thumbnail.height", 64);

   public ThumbnailAdapter(final Context context, ContextCallback callback) {
      super(context, callback);
      // scale the configured thumbnail size by the screen density
      float density = ServiceRegistry.getInstance().getDisplayModule().getDisplayMetrics().density;
      // The float product is narrowed back to int by truncation: 64 at density 1.5 gives 96, and
      // at 1.33 gives 85.
      this.thumbWidth *= density;
      this.thumbHeight *= density;
   }

   @Override
   public final View createView(LayoutInflater inflater) {
      ImageView icon = new ImageView(this.context);
      icon.setLayoutParams(new AbsListView.LayoutParams(this.thumbWidth, this.thumbHeight));
      icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
      icon.setPadding(5, 5, 5, 5);
      return icon;
   }

   @Override
   public final void initHolder(View view, ViewHolder holder) {
   }

   @Override
   public final void bindEntry(ViewHolder holder, Entity entity) {
   }

   @Override
   public final ImageView findImageView(View view) {
      // The cast holds only for views built by createView.
      return (ImageView) view;
   }

}
