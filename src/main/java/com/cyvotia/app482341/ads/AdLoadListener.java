package com.cyvotia.app482341.ads;

/**
 * Listener for ad loading
 *
 */
public interface AdLoadListener {
    /**
     * Invoked when ad has been loaded
     */
    void onAdLoaded();
}
