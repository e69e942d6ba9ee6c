/*
 * Checks app start-up against the local backend server on port 8765. The splash screen swaps the
 * bundled config for the host's, stores the home feed and hands over to the main screen. The
 * config module keeps a file copy only when the host answers, and it reads that copy back even
 * when optional fields are missing. Settings changes go through the reflected Properties object
 * and are undone in a finally block, so later tests see the normal values.
 */
package com.cyvotia.app482341;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvotia.app482341.activity.MainActivity;
import com.cyvotia.app482341.activity.SplashActivity;
import com.cyvotia.app482341.config.AppConfig;
import com.cyvotia.app482341.config.AppProperties;
import com.cyvotia.app482341.config.ModuleConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class AppStartTest extends AppTestBase {
	@Test
	public void splashPrefetchesHomeFeedThenOpensMainScreen() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the splash through create, start and resume, which starts its background
		// config and feed work.
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();

		// the live config from the host replaces the bundled one
		assertEquals("1.1", ServiceRegistry.getInstance().getConfigModule().getConfig().getVersion());
		String home = ServiceRegistry.getInstance().getConfigModule().getConfig().getHomeModule().getUrl();
		// The main screen is started from background work, so the main looper is run until an
		// activity start is queued, for at most ten seconds.
		assertTrue(TestApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));

		// getNextStartedActivity takes the queued intent that peekNextStartedActivity only looked
		// at.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
		// the home feed was stored while the splash showed
		assertNotNull(ServiceRegistry.getInstance().getFeedModule().getFeedStore().getCachedFeed(home));
	}

	private AppConfig restartConfig() throws Exception {
		// Stopping and then starting the module makes it load its config again under the current
		// settings, which is how each settings change becomes visible.
		ServiceRegistry.getInstance().getConfigModule().stop(app);
		ServiceRegistry.getInstance().getConfigModule().start(app);
		return ServiceRegistry.getInstance().getConfigModule().getConfig();
	}

	@Test
	public void configCopyKeptOnlyFromTheHostAndReadWithOptionalFieldsMissing() throws Exception {
		// AppProperties has no setters, so the test edits its private Properties, which stay
		// changed for the JVM until the finally block.
		Properties settings = ReflectionHelpers.getField(AppProperties.getInstance(), "properties");
		String root = settings.getProperty("config.url.root");
		File copy = new File(app.getFilesDir(), "config.json");
		// Deleting the copy first keeps a file left by an earlier test from being read on the
		// first restart.
		copy.delete();
		settings.setProperty("config.max.life", "60");
		try {
			// the host has no config for this path: the bundled one is used and not kept as fresh
			settings.setProperty("config.url.root", "/nowhere/?build=");
			// "1.0" is the bundled version and "1.1" the host's; with the bad path the host
			// returns nothing, so the bundled config is used and no copy is written.
			assertEquals("1.0", restartConfig().getVersion());
			settings.setProperty("config.url.root", root);
			assertEquals("1.1", restartConfig().getVersion());
			assertTrue(copy.exists());

			// the fresh copy is read: a module with no icon stays, a null ad type reads blank
			JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(
					"stubs/backend/files/app_manager/edit_app/mashup/get_app_config/build=12.json")), StandardCharsets.UTF_8));
			// Removing the second module's icon and nulling ad_type, then writing over the copy,
			// makes the next restart read a file with those fields missing.
			json.getJSONArray("modules").getJSONObject(1).getJSONObject("fields").remove("icon");
			json.getJSONObject("configuration").put("ad_type", JSONObject.NULL);
			Files.write(copy.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
			AppConfig config = restartConfig();
			assertEquals(4, config.getModules().size());
			assertNull(((ModuleConfig) config.getModules().get("http://localhost:8765/feeds/album.rss")).getIcon());
			// A JSON null ad type comes back as an empty string, not as null.
			assertEquals("", config.getAdType());
		} finally {
			// Restoring -1 and the real root keeps later tests in the same JVM on the normal
			// config path.
			settings.setProperty("config.max.life", "-1");
			settings.setProperty("config.url.root", root);
			copy.delete();
		}
	}
}
