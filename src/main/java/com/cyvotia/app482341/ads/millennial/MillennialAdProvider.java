/*
 * Builds a Millennial MMAdView from app settings and config: the ad type defaults to
 * MMBannerAdBottom, and the apid is the config's ad tag. Its metadata carries the screen width and
 * a height converted from ads.raw.height (default 53). The view gets the id ViewUtils.nextChildId
 * returns for the parent. loadAd calls callForAd and then reports loaded to the listener right
 * after that call returns.
 */
package com.cyvotia.app482341.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.ads.AdLoadListener;
import com.cyvotia.app482341.ads.AdViewFactory;
import com.cyvotia.app482341.config.AppProperties;
import com.cyvotia.app482341.util.DisplayUtils;
import com.cyvotia.app482341.util.ViewUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdProvider implements AdViewFactory {

    @Override
    public final View createView(Activity activity, View parent) {
        MillennialAdParams params = new MillennialAdParams();
        AppProperties props = ServiceRegistry.getInstance().getConfigModule().getSettings();

        String adType = props.getPropertyOrDefault("ads.millennial.type", "MMBannerAdBottom");
        int height = props.getIntProperty("ads.raw.height", 53);

        params.setApid(ServiceRegistry.getInstance().getConfigModule().getConfig().getAdTag());
        params.setAdType(adType);
        params.markRequested();

        // The width is the screen's widthPixels, already in pixels; the configured raw height goes
        // through DisplayUtils.toPixels.
        Hashtable metadata = new Hashtable();
        metadata.put("width", String.valueOf(ServiceRegistry.getInstance().getDisplayModule().getDisplayMetrics().widthPixels));
        // Both metadata values are stored as strings; the raw height, 53 by default, is converted
        // by DisplayUtils.toPixels first.
        metadata.put("height", String.valueOf(DisplayUtils.toPixels(height)));

        params.setMetadata(metadata);


        MMAdView adView = new MMAdView(activity, params.getApid(), params.getAdType(), params.getRefreshInterval(), params.getMetadata());
        int nextChildId = ViewUtils.nextChildId(parent);
        adView.setId(nextChildId);
        return adView;
    }

    @Override
    public final void loadAd(View view, final AdLoadListener listener) {
        // The view must be one built by createView, since it is cast to MMAdView.
        MMAdView adView = (MMAdView) view;
        adView.callForAd();
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
