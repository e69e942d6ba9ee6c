// Stand-in for Millennial Media MMAdView (outside library); only the members this app calls.
package com.millennialmedia.android;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.Hashtable;

/** A banner view that counts its ad requests; with no ad network here nothing is ever filled. */
public class MMAdView extends FrameLayout {
	private int requests;
	private final Hashtable metadata;

	public MMAdView(Activity activity, String apid, String adType, int refreshInterval, Hashtable metadata) {
		super(activity);
		this.metadata = metadata;
	}

	/** What a request asks the ad network for, such as the banner's width and height. */
	public Hashtable getMetadata() {
		return metadata;
	}

	/** Counts the request; no ad arrives, so the banner stays empty. */
	public void callForAd() {
		requests++;
		removeAllViews();
	}

	public int getAdRequests() {
		return requests;
	}
}
