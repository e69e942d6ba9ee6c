/*
 * Chooses an ad provider by the config's ad type from a map with four keys (debug, millennial,
 * adupon, custom) and hands view creation and ad loading to that provider. Whether ads are shown
 * at all is decided once, at start, from the ads.enabled setting, a non-blank ad type and a live
 * connection.
 */
package com.cyvotia.app482341.tracking;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.ads.AdLoadListener;
import com.cyvotia.app482341.ads.AdViewFactory;
import com.cyvotia.app482341.ads.adupon.AdUponViewFactory;
import com.cyvotia.app482341.ads.banner.BannerAdProvider;
import com.cyvotia.app482341.ads.web.StaticWebAdFactory;
import com.cyvotia.app482341.ads.millennial.MillennialAdProvider;
import com.cyvotia.app482341.config.AppConfig;
import com.cyvotia.app482341.util.ConnectivityUtils;
import com.cyvotia.app482341.util.StringUtils2;

import java.util.Map;
import java.util.TreeMap;

public final class AdsModule extends Module {

	/**
	 * A raw TreeMap keyed by ad type name. It is filled only in initialize, so lookups made before
	 * start find nothing.
	 */
	final private Map providers = new TreeMap();
	private boolean adsEnabled = true;
	
	@Override
	protected final synchronized boolean initialize(Context context) {
		providers.put("debug", new BannerAdProvider());
		providers.put("millennial", new MillennialAdProvider());
		providers.put("adupon", new AdUponViewFactory());
		providers.put("custom", new StaticWebAdFactory());
		
		// ads need the setting enabled, an ad type in the config and a connection
		AppConfig config = ServiceRegistry.getInstance().getConfigModule().getConfig();
		
		// ConfigModule must already be started, because its settings and config are dereferenced
		// here without a null check.
		adsEnabled = ServiceRegistry.getInstance().getConfigModule().getSettings().getBooleanProperty("ads.enabled")
				&& !StringUtils2.isBlankOrNull(config.getAdType())
				&& ConnectivityUtils.isConnected(context);

		return true;
	}
	
	private final AdViewFactory getProvider(String type) {
		// The TreeMap takes no null key: with no ad type there is no provider.
		return type != null ? (AdViewFactory) providers.get(type) : null;
	} 
	
	public final void loadAd(View view, AdLoadListener callback) {
		AppConfig config = ServiceRegistry.getInstance().getConfigModule().getConfig();
		// A null or unknown ad type gives no provider, and the load is skipped with no callback.
		AdViewFactory provider = getProvider(config.getAdType());
		
		if(provider != null) {
			provider.loadAd(view, callback);
		}
	}
	
	public final View createAdView(Activity activity, View adMarker) {
		AppConfig config = ServiceRegistry.getInstance().getConfigModule().getConfig();
		AdViewFactory provider = getProvider(config.getAdType());
		// Without a provider an empty View is returned, so callers always receive a non-null view.
		return provider != null ? provider.createView(activity, adMarker) : new View(activity);
	}
	
	public final boolean isAdsEnabled() {
		return adsEnabled;
	}
}
