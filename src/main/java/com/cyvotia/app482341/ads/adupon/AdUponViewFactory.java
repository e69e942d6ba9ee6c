/*
 * Builds an AdUpon ad request URL from settings, config, screen width, device identifiers, a
 * random number, app identity and the last known location. It then loads that URL into the WebView
 * from createView, which loadAd casts and fills. The display type picks both a path segment and
 * how the URL is loaded.
 */
package com.cyvotia.app482341.ads.adupon;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.ads.AdLoadListener;
import com.cyvotia.app482341.ads.AdViewFactory;
import com.cyvotia.app482341.ads.web.AdWebViewClient;
import com.cyvotia.app482341.config.AppConfig;
import com.cyvotia.app482341.config.AppProperties;
import com.cyvotia.app482341.tracking.LocationModule;
import com.cyvotia.app482341.tracking.ManagerModule;

import java.net.URLEncoder;
import java.security.InvalidParameterException;

/**
 * AdView factory for AdUpon
 *
 */
public final class AdUponViewFactory implements AdViewFactory {
    private final AdUponHelper helper = new AdUponHelper();
    
    /**
     * Holds the URL built by the most recent loadAd call.
     */
    String adUrl = null;
    
    @Override
    public final View createView(Activity activity, View adView) {
        // A null activity is rejected since the WebView is built on it. The adView argument is
        // ignored, and a new view is always created.
        if (activity == null) {
            throw new InvalidParameterException();
        }
        WebView view = new WebView(activity);
        view.getSettings().setJavaScriptEnabled(true);
        return view;
    }

    @Override
    public final void loadAd(View adView, AdLoadListener listener) {
        final WebView view = (WebView) adView;
        final Context context = view.getContext();
        
        AppProperties props = ServiceRegistry.getInstance().getConfigModule().getSettings();
        AppConfig config = ServiceRegistry.getInstance().getConfigModule().getConfig();
        StringBuilder sbf = new StringBuilder();
        
        String domain = props.getNonBlankProperty("ads.adupon.url", "http://adproxy.mobi/mproxy/");
        sbf.append(domain);
        
        String type = config.getAduponDisplayType();
        // A missing display type, or "JS" in any casing, selects the j/ segment and later the
        // script-tag page. Any other value selects f/ and a direct loadUrl.
        if(type == null || type.equalsIgnoreCase("JS")){
            sbf.append("j/");
        }
        else{
            sbf.append("f/");
        }
    	
        sbf.append(props.getProperty("ads.adupon.network.id"));
        sbf.append("/");
        sbf.append(props.getProperty("ads.adupon.site.id"));
        sbf.append("/0/");
        
        // Screens wider than 300 pixels request a 320x50 ad. For example, a width of 480 gives
        // w.320/h.50/, while exactly 300 or 240 gives w.300/h.50/.
        if (ServiceRegistry.getInstance().getDisplayModule().getDisplayMetrics().widthPixels > 300) {
            sbf.append("w.320/h.50/");
        }
        else {
            sbf.append("w.300/h.50/");
        }
       
        sbf.append("d.");
        sbf.append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)); // Secure.ANDROID_ID
        sbf.append("/");
        
        // phone type
        sbf.append("mmn.");
        sbf.append(Build.DEVICE);
        sbf.append("/");
        
        sbf.append("rn.");
        // A fresh random value on each call makes every request URL different.
        sbf.append(String.valueOf(Math.random()));
        
        // app id
        int pk = config.getPk();
        sbf.append("/");
        sbf.append("aid.");
        sbf.append(String.valueOf(pk));
        
        // app name
        String appName = URLEncoder.encode(config.getDisplayName());
        // The app name above is encoded with the one-argument URLEncoder.encode, which uses the
        // platform default charset.
        sbf.append("/");
        sbf.append("app.");
        sbf.append(appName);
        
        // location
        LocationModule loc =  ServiceRegistry.getInstance().getLocationModule();
        // Latitude and longitude segments are added only when the location module exists and has a
        // last location. Otherwise the URL ends after the app name.
        if (loc != null) {
            Location location = loc.getLastLocation();
            if (location != null) {
                sbf.append("/");
                sbf.append("lt.");
                sbf.append(location.getLatitude());
                
                sbf.append("/");
                sbf.append("lg.");
                sbf.append(location.getLongitude());
            }
        }

        adUrl = sbf.append("/").toString();

        if (view != null && adUrl != null) {
        	
            if (ManagerModule.getLogger().isDebugEnabled()) {
            	StringBuilder sbfr=new StringBuilder();
            	sbfr.append("Loading adupon url [");
            	sbfr.append(adUrl);
            	sbfr.append("]");
            	
                ManagerModule.getLogger().debug(sbfr.toString());
            }

            // Without a listener no AdWebViewClient is attached, so no load callback fires.
            if (listener != null) {
                view.setWebViewClient(new AdWebViewClient(listener, view.getContext()));
            }
            
            String adType = ServiceRegistry.getInstance().getConfigModule().getConfig().getAduponDisplayType();
            if(adType == null || adType.equalsIgnoreCase("JS")){
                // Script mode wraps the URL in a script tag inside a centered, zero-margin page,
                // so the returned script renders in place.
                String page = "<html><body style=\"margin:0px;padding:0px\"><div align=\"center\" style=\"margin:0px;padding:0px\"><script src=\"" + adUrl + "\"></script></div></body></html>";
                view.loadDataWithBaseURL("", page, "text/html", "utf-8", null);
            }
            else{
            	view.loadUrl(adUrl);
            }
        }
    }
}
