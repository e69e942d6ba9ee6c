/*
 * Shows a feed-load failure. It reads the result code, target view id and section from the message
 * bundle and puts the matching error text and an "Aw Snap!" caption on screen. It then swaps the
 * progress spinner for the refresh button and switches to the error view, tagged with the failed
 * view id and section.
 */
package com.cyvotia.app482341.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.activity.BaseActivity;
import com.cyvotia.app482341.cache.ErrorMessages;
import com.cyvotia.app482341.handler.MessageHandler;

public final class ErrorHandler
    implements MessageHandler
{

    public ErrorHandler()
    {
    }

    public final void handleMessage(BaseActivity activity, Message message)
    {
        TextView sliderText = (TextView)activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView)activity.findViewById(R.id.error_text);
        // Missing keys read as 0 or null, since Bundle getters fall back to those defaults.
        int result = message.getData().getInt("result");
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        errorText.setText(ErrorMessages.getMessage(activity, result));
        sliderText.setText("Aw Snap!");
        View view = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        // The tag carries the view id and section, linking the error view to the load that failed.
        ServiceRegistry.getInstance().getContentSwitcher().showViewWithTag(R.id.errorview, Integer.valueOf(viewId), section);
    }
}
