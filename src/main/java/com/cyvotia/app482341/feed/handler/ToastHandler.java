/*
 * Ends the loading state by hiding the progress spinner and showing refresh, then shows the
 * bundle's "text" string in an error dialog.
 */
package com.cyvotia.app482341.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.activity.BaseActivity;
import com.cyvotia.app482341.handler.MessageHandler;
import com.cyvotia.app482341.util.DialogUtils;

public final class ToastHandler
    implements MessageHandler
{

    public ToastHandler()
    {
    }

    public final void handleMessage(BaseActivity activity, Message message)
    {
        View view = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        // A missing key yields a null text, since that is the Bundle default.
        DialogUtils.showErrorDialog(activity, message.getData().getString("text"));
    }
}
