/*
 * Opens a handled URL through the activity's link helper and shows the URL link error dialog when
 * the helper reports it could not open it.
 */
package com.cyvotia.app482341.activity;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.util.DialogUtils;
import com.cyvotia.app482341.t.UrlHandler;

final class UrlLinkCallback implements UrlHandler
{
    final WebViewActivity activity;
    
    UrlLinkCallback(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void handle(String url)
    {
        if(!activity.linkHelper.open(activity, url))
            DialogUtils.showErrorDialog(activity, activity.getString(R.string.url_link_error_message));
    }
}
