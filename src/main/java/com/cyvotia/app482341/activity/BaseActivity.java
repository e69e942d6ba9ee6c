/*
 * Base screen that removes the window title and gives each subclass a handler built on it;
 * subclasses override handleMessage, which does nothing here.
 */
package com.cyvotia.app482341.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {
    protected final Handler handler = new ActivityMessageHandler(this);

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Runs inside super.onCreate, so it comes before any subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void handleMessage(final Message msg) {   //override
    }

    public final Handler getHandler() {
        return handler;
    }
}
