package com.cyvotia.app482341;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvotia.app482341.activity.MainActivity;
import com.cyvotia.app482341.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AppStartTest extends AppTestBase {
	@Test
	public void splashPrefetchesHomeFeedThenOpensMainScreen() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();

		// the live config from the host replaces the bundled one
		assertEquals("1.1", ServiceRegistry.getInstance().getManagerC().getConfig().getVersion());
		String home = ServiceRegistry.getInstance().getManagerC().getConfig().getHomeModule().getUrl();
		assertTrue(TestApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));

		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
		// the home feed was stored while the splash showed
		assertNotNull(ServiceRegistry.getInstance().getManagerM().getFeedManager().getCachedFeed(home));
	}
}
