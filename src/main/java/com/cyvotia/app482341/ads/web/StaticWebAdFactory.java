/*
 * Shows ads from a bundled HTML asset page in a JavaScript-enabled WebView, and can report load
 * completion through AdWebViewClient.
 */
package com.cyvotia.app482341.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app482341.ads.AdLoadListener;
import com.cyvotia.app482341.ads.AdViewFactory;

import java.security.InvalidParameterException;

/**
 * AdViewFactory for a web view that displays its own ads.
 *
 */
public final class StaticWebAdFactory implements AdViewFactory {
	@Override
	public final View createView(Activity activity, View adView) {
	    if (activity == null) {
	        throw new InvalidParameterException();
	    }
	    WebView view = new WebView(activity);
        view.getSettings().setJavaScriptEnabled(true);
        return view;
	}

	@Override
	public final void loadAd(View adView, AdLoadListener listener) {
	    final WebView webView = (WebView) adView;
	    // The cast lets null through, so this check is what rejects a missing view.
	    if (webView == null) {
	        throw new InvalidParameterException();
	    }

	    if (listener != null) {
	        webView.setWebViewClient(new AdWebViewClient(listener, webView.getContext()));
	    }
	    // The URL is fixed, so every call loads the same packaged page whatever activity owns the
	    // view.
	    webView.loadUrl("file:///android_asset/custom_ad_tag.html");
	}
}
