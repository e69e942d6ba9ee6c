/*
 * Adds the loaded ad view to the given ad position on the web view screen and shows it; unlike the
 * main screen's version it changes no margins.
 */
package com.cyvotia.app482341.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app482341.ads.AdLoadListener;

final class WebViewBarCallback implements AdLoadListener
{
    final WebViewActivity activity;
    final LinearLayout layout;
    
    WebViewBarCallback(WebViewActivity webViewActivity, LinearLayout adPosition)
    {
        activity = webViewActivity;
        layout = adPosition;
    }

    @Override
    public final void onAdLoaded()
    {
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);
    }
}
