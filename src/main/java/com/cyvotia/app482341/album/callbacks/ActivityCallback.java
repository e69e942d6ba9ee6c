/*
 * Item callback bound to an activity: errors go to the error logger, and each progress report
 * posts empty message 10002 to the activity's handler. Results and messages are ignored.
 */
package com.cyvotia.app482341.album.callbacks;

import com.cyvotia.app482341.activity.BaseActivity;
import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.errors.ErrorLogger;

public final class ActivityCallback implements
      ItemCallback {
   private BaseActivity activity;

   public ActivityCallback(BaseActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onError(Exception e, Integer id) {
      ErrorLogger.log(e);
   }

   @Override
   public final void onProgress(Object progress, Integer id) {
      this.activity.getHandler().sendEmptyMessage(10002);
   }

   @Override
   public final void onResult(Object item, Integer id) {
   }

   @Override
   public final void onMessage(String message) {
   }
}
