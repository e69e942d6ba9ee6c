/*
 * Checks that starting the registry registers the location module itself as a location listener. A
 * simulated network fix must then show up in the page the AdUpon factory loads, and stopping the
 * registry must remove the listener.
 */
package com.cyvotia.app482341.tracking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.ads.adupon.AdUponViewFactory;

import org.junit.Test;

public class LocationJobTest extends AppTestBase {
	@Test
	public void networkLocationFeedsTheAdUponUrl() {
		ServiceRegistry.getInstance().start(app);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(manager).getRequestLocationUpdateListeners().contains(ServiceRegistry.getInstance().getLocationModule()));

		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(51.5);
		here.setLongitude(-0.125);
		// simulateLocation hands the fix to the registered listeners. Idling the main looper then
		// lets any queued work finish before the ad is loaded.
		shadowOf(manager).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();

		WebView ad = new WebView(app);
		new AdUponViewFactory().loadAd(ad, null);
		// The fix must appear in the loaded HTML as a path segment: latitude 51.5 and longitude
		// -0.125 give "/lt.51.5/lg.-0.125/".
		assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("/lt.51.5/lg.-0.125/"));

		// updates end when the module stops
		LocationModule module = ServiceRegistry.getInstance().getLocationModule();
		// The module is taken before stop so that the same instance can be checked against the
		// listener list afterwards.
		ServiceRegistry.getInstance().stop(app);
		assertFalse(shadowOf(manager).getRequestLocationUpdateListeners().contains(module));
	}
}
