package com.cyvotia.app482341.ads;

import android.app.Activity;
import android.view.View;

/**
 * A factory for ad views
 *
 */
public interface AdViewFactory {
    /**
     * Create and return a new ad view
     *
     * @param activity Activity that will be displaying this ad
     * @param adView An existing ad view
     * @return The ad view
     */
	View createView(Activity activity, View adView);

    /**
     * Load the ad into the ad view.
     *
     * @param adView The view returned from a call to createView
     * @param listener Listener for when ad has been loaded.  May be null
     */
	void loadAd(View adView, AdLoadListener listener);
}
