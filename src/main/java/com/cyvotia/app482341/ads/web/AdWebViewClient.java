/*
 * Sends every link in the ad page to an external viewer and tells the listener once, when the
 * first page finishes loading.
 */
package com.cyvotia.app482341.ads.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app482341.ads.AdLoadListener;

/**
 * WebViewClient to notify listener when it has been loaded
 *
 */
public final class AdWebViewClient extends WebViewClient {
    private final AdLoadListener listener;
    private final Context context;
    boolean loaded = false;

    public AdWebViewClient(AdLoadListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself; the ACTION_VIEW intent
        // hands it to another app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The flag limits the callback to one call. An error sets it first, so a page that later
        // finishes never notifies.
        if (!loaded) {
            loaded = true;
            listener.onAdLoaded();
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        loaded = true;
    }
}
