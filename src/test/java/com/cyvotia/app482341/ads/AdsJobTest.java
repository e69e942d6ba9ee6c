/*
 * Checks the ad row of the main screen for three ad types. The default config gives a banner image
 * and raises the content by twice 50 dp. The "millennial" type gets a screen-wide view whose
 * request count grows with section choices and refreshes. The "custom" type gets a WebView that
 * shows only after its page finishes. startMainWithAdType starts the registry first, so the config
 * object exists to be altered before the activity reads it. feedsLoaded lets the started feed
 * loads end before the registry stops.
 */
package com.cyvotia.app482341.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.TestApp;
import com.cyvotia.app482341.activity.MainActivity;
import com.cyvotia.app482341.util.DisplayUtils;
import com.millennialmedia.android.MMAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

public class AdsJobTest extends AppTestBase {
	@Test
	public void mainScreenShowsDebugBannerAndRaisesContent() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup row = main.findViewById(R.id.ad_marker);
		assertEquals(View.VISIBLE, row.getVisibility());
		ImageView banner = (ImageView) row.getChildAt(0);
		assertEquals(R.drawable.banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
		ViewGroup.MarginLayoutParams content = (ViewGroup.MarginLayoutParams) main.findViewById(R.id.main_content_flipper).getLayoutParams();
		// The expected margin is twice 50 dp converted by DisplayUtils, so the check follows the
		// screen density.
		assertEquals(2 * DisplayUtils.toPixels(50), content.bottomMargin);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void sectionChoiceAndRefreshReloadTheAd() {
		// Under the xhdpi qualifier the density is not 1, so comparing the width with widthPixels
		// tells pixels apart from dp.
		MainActivity main = startMainWithAdType("millennial");
		MMAdView ad = (MMAdView) ((ViewGroup) main.findViewById(R.id.ad_marker)).getChildAt(0);
		// the banner is as wide as the screen, whose width is already in pixels
		assertEquals(String.valueOf(main.getResources().getDisplayMetrics().widthPixels), ad.getMetadata().get("width"));
		// Starting the screen makes exactly one request.
		assertEquals(1, ad.getAdRequests());
		ListView sections = main.findViewById(R.id.section_list);
		sections.performItemClick(null, 0, 0);
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		// Choosing a section and refreshing each add one request: 1 + 1 + 1 = 3.
		assertEquals(3, ad.getAdRequests());
		// Waiting here keeps the section's feed loads from running on after @After stops the
		// registry.
		feedsLoaded(main);
	}

	@Test
	public void webAdRowShowsOnlyOncePageHasLoaded() {
		MainActivity main = startMainWithAdType("custom");
		ViewGroup row = main.findViewById(R.id.ad_marker);
		WebView ad = ReflectionHelpers.getField(main, "adView");
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
		assertEquals(View.GONE, row.getVisibility());
		// Calling onPageFinished directly stands for the WebView finishing the page, and only
		// after it does the row become visible with the ad as its child.
		shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
		assertEquals(View.VISIBLE, row.getVisibility());
		assertEquals(ad, row.getChildAt(0));
	}

	/** Lets the feed loads the test started end before the registry stops. */
	static void feedsLoaded(MainActivity main) {
		// The slider progress stops being VISIBLE once loading ends; the wait lasts up to ten
		// seconds.
		assertTrue(TestApp.waitFor(() -> main.findViewById(R.id.slider_progress).getVisibility() != View.VISIBLE, 10000));
	}

	/** The config the registry loaded, with another ad type, before the main screen starts. */
	static MainActivity startMainWithAdType(String type) {
		// Starting the registry here loads the config; the adType field is then overwritten, so
		// the activity built next reads the new type.
		ServiceRegistry.getInstance().start(RuntimeEnvironment.getApplication());
		ReflectionHelpers.setField(ServiceRegistry.getInstance().getConfigModule().getConfig(), "adType", type);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
}
