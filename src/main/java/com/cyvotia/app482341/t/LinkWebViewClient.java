/*
 * Routes every link a WebView tries to follow to one of four UrlHandlers, chosen by the link's
 * scheme, so the WebView itself never navigates.
 */
package com.cyvotia.app482341.t;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkWebViewClient extends WebViewClient {

    private UrlHandler playAudioHandler;
    private UrlHandler playVideoHandler;
    private UrlHandler mapHandler;
    private UrlHandler defaultHandler;

    public LinkWebViewClient(final UrlHandler playAudioHandler,
                             final UrlHandler playVideoHandler,
                             final UrlHandler mapHandler,
                             final UrlHandler defaultHandler) {
        this.playAudioHandler = playAudioHandler;
        this.playVideoHandler = playVideoHandler;
        this.mapHandler = mapHandler;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        final String downcased = url.toLowerCase().trim();
        if (downcased.startsWith("playaudio" + "://")) {
            playAudioHandler.handle(url);
        } else if (downcased.startsWith("playvideo" + "://")) {
            playVideoHandler.handle(url);
        } else if (downcased.startsWith("showmap" + "://")) {
            mapHandler.handle(url);
        } else {
            defaultHandler.handle(url);
        }
        // Returning true tells the WebView the load is already handled, even for plain http links
        // passed to defaultHandler.
        return true;
    }
}
