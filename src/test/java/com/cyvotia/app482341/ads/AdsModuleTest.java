/*
 * Checks the conditions under which the ads module turns ads on, and the URLs it builds for the
 * "adupon" type. Each condition in turn is switched off, checked through a restart of the module,
 * and put back: the network connection, a non-blank ad type and the ads.enabled setting. A main
 * screen with ads disabled must still list sections and refresh. The adupon checks compare the
 * script tag and the frame URL against the app id, the display size, the device id, the device
 * name and the app name. ads.enabled is reset after each test because the settings object lives
 * for the whole JVM.
 */
package com.cyvotia.app482341.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.activity.MainActivity;
import com.cyvotia.app482341.config.AppConfig;
import com.cyvotia.app482341.tracking.AdsModule;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class AdsModuleTest extends AppTestBase {
	@After
	public void tearDown() throws Exception {
		// Every test starts with ads on, whichever test changed the shared setting before.
		settings().setProperty("ads.enabled", "true");
	}

	@Test
	public void adsNeedSettingAdTypeAndConnection() throws Exception {
		ServiceRegistry.getInstance().start(app);
		AdsModule ads = ServiceRegistry.getInstance().getAdsModule();
		AppConfig config = ServiceRegistry.getInstance().getConfigModule().getConfig();
		ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		// Baseline: connected, with the config's ad type and the setting on, the module enables
		// ads.
		assertTrue(restart(ads).isAdsEnabled());

		// A null active network makes ConnectivityUtils.isConnected false, so ads turn off.
		shadowOf(net).setActiveNetworkInfo(null);
		assertFalse(restart(ads).isAdsEnabled());
		// Each condition is put back before the next one is checked, so every assertion has
		// exactly one condition off.
		shadowOf(net).setActiveNetworkInfo(online);

		// An ad type of a single space counts as no ad type, so blank text is treated the same as
		// empty.
		ReflectionHelpers.setField(config, "adType", " ");
		assertFalse(restart(ads).isAdsEnabled());
		ReflectionHelpers.setField(config, "adType", "debug");

		// With connection and ad type fine, the setting alone turns ads off.
		settings().setProperty("ads.enabled", "false");
		assertFalse(restart(ads).isAdsEnabled());
	}

	@Test
	public void mainScreenWithAdsOffHasNoAdViewAndStillWorks() {
		settings().setProperty("ads.enabled", "false");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With ads disabled the activity never creates an ad view and leaves the row empty and
		// GONE.
		assertNull(ReflectionHelpers.getField(main, "adView"));
		ViewGroup row = main.findViewById(R.id.ad_marker);
		assertEquals(View.GONE, row.getVisibility());
		assertEquals(0, row.getChildCount());
		ListView sections = main.findViewById(R.id.section_list);
		assertNotNull(sections.getAdapter());
		sections.performItemClick(null, 0, 0);
		// clickMenuItem returns true only when the activity handled the item.
		assertTrue(shadowOf(main).clickMenuItem(R.id.mnu_refresh));
		AdsJobTest.feedsLoaded(main);
	}

	@Test
	public void adUponUrlCarriesAppDisplayAndDevice() {
		// no location yet: the location part (tracking/LocationJobTest) is left out
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		MainActivity main = AdsJobTest.startMainWithAdType("adupon");
		WebView ad = ReflectionHelpers.getField(main, "adView");
		// The expected parts are app id 482341, size 320 by 50, device id a1b2 and Build.DEVICE.
		String url = "http://localhost:8765/mproxy/j/100/482341/0/w.320/h.50/d.a1b2/mmn." + Build.DEVICE + "/rn.";
		// The app name's space is written as "+", as form encoding does.
		String tail = "/aid.482341/app.Harbour+Town/";

		String page = shadowOf(ad).getLastLoadDataWithBaseURL().data;
		// The script display loads a page through loadDataWithBaseURL. After rn. the page must
		// hold a number, matched by a pattern that also covers the exponent form of a double, such
		// as 1.0E-4.
		assertTrue(page, page.matches(".*<script src=\"" + quote(url) + "[0-9.E-]+" + quote(tail) + "\"></script>.*"));

		// frame display: the URL itself is loaded, under f/
		ReflectionHelpers.setField(ServiceRegistry.getInstance().getConfigModule().getConfig(), "aduponDisplayType", "frame");
		// loadAd is called again directly with the frame display type set, so the WebView loads
		// the address itself.
		ServiceRegistry.getInstance().getAdsModule().loadAd(ad, null);
		String frame = shadowOf(ad).getLastLoadedUrl();
		// In the frame URL the /j/ path segment becomes /f/, and the rest of the address has the
		// same form.
		assertTrue(frame, frame.matches(quote(url.replace("/j/", "/f/")) + "[0-9.E-]+" + quote(tail)));
	}

	private static String quote(String s) {
		// Quoting makes the dots, plus signs and slashes in the URLs match literally.
		return java.util.regex.Pattern.quote(s);
	}

	private static AdsModule restart(AdsModule ads) throws Exception {
		// A stop and start makes the module check its conditions again.
		ads.stop(RuntimeEnvironment.getApplication());
		ads.start(RuntimeEnvironment.getApplication());
		return ads;
	}

	/** The loaded settings (AppProperties has no setters). */
	private static Properties settings() {
		return ReflectionHelpers.getField(com.cyvotia.app482341.config.AppProperties.getInstance(), "properties");
	}
}
