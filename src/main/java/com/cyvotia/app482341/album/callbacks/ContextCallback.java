/*
 * Item callback that logs errors and, on each progress report, posts empty message 10005 to its
 * context's handler; results and messages are ignored.
 */
package com.cyvotia.app482341.album.callbacks;

import android.content.Context;

import com.cyvotia.app482341.activity.BaseActivity;
import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.errors.ErrorLogger;

public final class ContextCallback implements ItemCallback {
   private Context context;

   public ContextCallback(Context context) {
      this.context = context;
   }

   @Override
   public final void onError(Exception e, Integer id) {
      ErrorLogger.log(e);
   }

   @Override
   public final void onProgress(Object progress, Integer id) {
      // A context that is not a BaseActivity has no handler here, so its progress reports are
      // dropped.
      if (this.context instanceof BaseActivity)
         ((BaseActivity) this.context).getHandler().sendEmptyMessage(10005);
   }

   @Override
   public final void onResult(Object item, Integer id) {
   }

   @Override
   public final void onMessage(String message) {
   }

}
