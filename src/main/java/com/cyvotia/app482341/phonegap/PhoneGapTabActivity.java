/*
 * Shows a PhoneGap screen as a TabActivity with a single tab. The tab's content is
 * PhoneGapActivityGroup, started with the same extras this activity received, and the header shows
 * the section title when one is passed. If ads are enabled, an ad view is created for the ad
 * marker layout and loaded, and AdViewCallback attaches it once loading succeeds. The section list
 * is bound to a PhoneGapResultListener, which hands the picked section back to the caller.
 * onDestroy detaches the ad view and destroys it.
 */
package com.cyvotia.app482341.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.ads.AdLoadListener;
import com.cyvotia.app482341.section.SectionListBinder;

public class PhoneGapTabActivity extends TabActivity {
	View adView;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// requestWindowFeature must run before setContentView, or Android throws when content has
		// already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonegap_view);
		getWindow().setWindowAnimations(0);
		
		// Needs extras from the caller, since extras is dereferenced without a null check.
		Bundle extras = getIntent().getExtras();
		String section = extras.getString("section");
		
		if (section != null)
			((TextView)findViewById(R.id.slider_text)).setText(section);
		
		TabHost tabHost = getTabHost();
		Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
		intent.putExtras(getIntent().getExtras());
		
		tabHost.addTab(tabHost.newTabSpec("PhoneGapActivityGroup")
				.setIndicator("PhoneGapActivityGroup",
						getResources().getDrawable(R.drawable.icon))
				.setContent(intent));
				
		// There is only one tab, so index 0 selects the PhoneGap group.
		tabHost.setCurrentTab(0);

		
		LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);
		if(ServiceRegistry.getInstance().getAdsModule().isAdsEnabled())
		{
			adView = ServiceRegistry.getInstance().getAdsModule().createAdView(this, adMarker);
			AdLoadListener adCallback = new AdViewCallback(this, adMarker);
			ServiceRegistry.getInstance().getAdsModule().loadAd(adView, adCallback);
		}
		
		// When ads are disabled, adView is still null and the listener receives null.
		SectionListBinder.bindSectionList(this, new PhoneGapResultListener(this, adView));
	}
	
	@Override
	protected void onDestroy() {
		if(adView != null)
		{
			ViewParent parent = adView.getParent();
			ViewGroup group = (ViewGroup) parent;
			// An ad that has not loaded yet was never added.
			if (group != null)
				group.removeView(adView);
			
			// Ads backed by a WebView are destroyed to release them; any other view type is only
			// detached.
			if(adView instanceof WebView)
			{
				WebView web = (WebView) adView;
				web.destroy();
			}
			adView = null;
			
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Closes without an animation, in the same way ActionModule opens this screen with
		// FLAG_ACTIVITY_NO_ANIMATION.
		finish();
		overridePendingTransition(0, 0);
	}
}
