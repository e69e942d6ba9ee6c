/*
 * When the ad provider reports a loaded ad, adds the activity's ad view to the given layout and
 * makes the layout visible.
 */
package com.cyvotia.app482341.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app482341.ads.AdLoadListener;

final class AdViewCallback implements AdLoadListener {

	final LinearLayout layout;
	final PhoneGapTabActivity activity;
	
	AdViewCallback(PhoneGapTabActivity activity, LinearLayout layout) {
		this.activity = activity;	
		this.layout = layout;
	}
	
	@Override
	public final void onAdLoaded() {
		// PhoneGapTabActivity assigns adView before it creates this callback and calls loadAd.
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
	}

}
