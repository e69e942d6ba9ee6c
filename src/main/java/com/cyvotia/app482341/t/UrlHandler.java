/*
 * Callback that receives one link URL routed by LinkWebViewClient.
 */
package com.cyvotia.app482341.t;

public interface UrlHandler {

    public void handle(final String url);
}
