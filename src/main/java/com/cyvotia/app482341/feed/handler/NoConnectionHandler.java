/*
 * Shows a lost-connection state. It sets fixed "No Internet Connection" text in the error and
 * slider views and swaps the progress spinner for the refresh button. It then switches to the
 * error view, tagged with the bundle's view id and section.
 */
package com.cyvotia.app482341.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.activity.BaseActivity;
import com.cyvotia.app482341.handler.MessageHandler;

public final class NoConnectionHandler
    implements MessageHandler
{

    public NoConnectionHandler()
    {
    }

    public final void handleMessage(BaseActivity activity, Message message)
    {
        TextView sliderText = (TextView)activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView)activity.findViewById(R.id.error_text);
        // No result code is read because the message text is fixed.
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        errorText.setText("No Internet Connection");
        sliderText.setText("No Internet Connection");
        View view = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        ServiceRegistry.getInstance().getContentSwitcher().showViewWithTag(R.id.errorview, Integer.valueOf(viewId), section);
    }
}
