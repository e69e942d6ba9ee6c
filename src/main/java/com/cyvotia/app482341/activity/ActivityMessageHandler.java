/*
 * Hands every message this Handler receives to the BaseActivity given at construction, so that
 * activity's handleMessage does the work.
 */
package com.cyvotia.app482341.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Passes each message to the activity's handleMessage.
 */
final class ActivityMessageHandler extends Handler {
    final BaseActivity activity;

    ActivityMessageHandler(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        activity.handleMessage(msg);
    }
}
