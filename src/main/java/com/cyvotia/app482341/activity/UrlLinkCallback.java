package com.cyvotia.app482341.activity;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.util.DialogUtils;
import com.cyvotia.app482341.t.UrlHandler;

final class UrlLinkCallback implements UrlHandler
{
    final WebViewActivity activity;
    
    private UrlLinkCallback(WebViewActivity webviewactivity)
    {
        activity = webviewactivity;
    }
    UrlLinkCallback(WebViewActivity webviewactivity, byte unused)
    {
        this(webviewactivity);
    }

    @Override
    public final void handle(String s)
    {
        // An error dialog appears only when the link helper reports that it could not open the
        // URL.
        if(!activity.linkHelper.open(activity, s))
            DialogUtils.showErrorDialog(activity, activity.getString(R.string.url_link_error_message));
    }
}
