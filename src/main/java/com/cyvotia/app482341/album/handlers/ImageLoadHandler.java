/*
 * Runs on a handler message and looks up the image for its URL in the shared image cache. It
 * switches a flipper to child 1 showing the image and optional caption, or to child 2 when no
 * usable bitmap exists. The last loaded drawable is kept in one static field shared by every
 * instance, which recycleBitmap frees.
 */
package com.cyvotia.app482341.album.handlers;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.activity.BaseActivity;
import com.cyvotia.app482341.handler.MessageHandler;
import com.cyvotia.app482341.image.cache.ImageCacheRef;
import com.cyvotia.app482341.tracking.ManagerModule;
import com.cyvotia.app482341.ui.SafeBitmapDrawable;

public final class ImageLoadHandler implements MessageHandler {
   private ViewFlipper flipper;
   private ImageView imageView;
   private TextView captionView;
   private String imageUrl;
   private String caption;
   /**
    * Static, so a load in any instance replaces the drawable that recycleBitmap will recycle.
    */
   private static SafeBitmapDrawable sharedBitmap;

   public ImageLoadHandler(ViewFlipper flipper, ImageView imageView, TextView captionView, String imageUrl, String caption) {
      this.flipper = flipper;
      this.imageView = imageView;
      this.captionView = captionView;
      this.imageUrl = imageUrl;
      this.caption = caption;
   }

   @Override
   public final void handleMessage(BaseActivity activity, Message msg) {
      ManagerModule.getLogger().debug("Image [" + imageUrl + "] loaded");
      int showId;
      ImageCacheRef cacheRef = (ImageCacheRef) ServiceRegistry.getInstance().getImageModule().getImageCache()
            .get(this.imageUrl);
      // Without an entry there is no image, and the previous one must not show in its place.
      this.sharedBitmap = cacheRef != null ? cacheRef.loadDrawable(activity) : null;
      // A drawable whose bitmap was already recycled cannot be drawn, so it is treated like a
      // missing one.
      if (this.sharedBitmap == null || this.sharedBitmap.isRecycled()) {
         ManagerModule.getLogger().warn("No valid reference for image [" + this.imageUrl + "]");
         showId = 2;
      } else {
         this.imageView.setImageDrawable(this.sharedBitmap);
         // The caption view is optional; a null one is skipped.
         if (this.captionView != null) {
            this.captionView.setText(this.caption);
         }
         showId = 1;
      }
      this.flipper.setDisplayedChild(showId);
   }

   public static void recycleBitmap() {
      if (sharedBitmap != null) {
         sharedBitmap.getBitmap().recycle();
         System.gc();
      }
   }
}
