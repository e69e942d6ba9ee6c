/*
 * On click, hides the web view screen's audio bar when it is shown; no page reload happens here.
 */
package com.cyvotia.app482341.activity;

import android.view.View;

final class WebViewRefreshClickListener implements View.OnClickListener
{
    final WebViewActivity activity;
    
    WebViewRefreshClickListener(WebViewActivity webViewActivity)
    {
        activity = webViewActivity;
    }

    @Override
    public final void onClick(View v)
    {
        if(activity.audioBarShown)
            activity.hideAudioBar();
    }
}
