/*
 * Checks the analytics hits that a first launch sends through SplashActivity and then
 * MainActivity: exactly one new-user hit and one session hit, each carrying udid, app, build and
 * k. No stored open-session file may remain. The static helpers read the backend's hits.log, count
 * matching lines written since a given index, and list stored session files. SessionQueueTest also
 * uses them.
 */
package com.cyvotia.app482341.tracking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.TestApp;
import com.cyvotia.app482341.activity.MainActivity;
import com.cyvotia.app482341.activity.SplashActivity;
import com.cyvotia.app482341.util.Hashing;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SessionJobTest extends AppTestBase {
	/**
	 * Matched as prefixes of hits.log lines, so a hit counts only if its path and query start with
	 * these strings.
	 */
	static final String DOWNLOAD = "/analytics/log_application_new_user?";
	static final String OPEN = "/analytics/log_application_session?";

	/** Lines of the backend's hits.log. */
	static List<String> hits() {
		try {
			return Files.readAllLines(new File(TestApp.DATA_DIR, "hits.log").toPath());
		} catch (IOException none) {
			return new ArrayList<String>();
		}
	}

	/**
	 * Stored sessions are files in the app's files directory whose names begin with session_open.
	 */
	static File[] storedOpens(Context context) {
		return context.getFilesDir().listFiles((dir, name) -> name.startsWith("session_open"));
	}

	/**
	 * from must not be larger than the list size, or subList throws. Counting from the size taken
	 * before the launch ignores hits from earlier tests.
	 */
	static long count(List<String> hits, int from, String prefix) {
		return hits.subList(from, hits.size()).stream().filter(h -> h.startsWith(prefix)).count();
	}

	@Test
	public void firstLaunchLogsDownloadAndResumeAnOpenSession() throws Exception {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id set here is the udid value expected in the query below.
		shadowOf(phone).setDeviceId("356938035643809");
		// the application read the config before the device id was set
		ServiceRegistry.getInstance().getConfigModule().stop(app);
		// Lines already in hits.log are left out of the counts.
		int before = hits().size();
		// k is the upper-case MD5 hex of a fixed prefix followed by the device id and the app id.
		String query = "udid=356938035643809&app=482341&build=12&k="
				+ Hashing.md5Hex("SALT_PLACEHOLDER356938035643809482341").toUpperCase();

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		// Waits up to 10 s for SplashActivity to start the next activity.
		assertTrue(TestApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
		// getNextStartedActivity consumes the intent that SplashActivity started, so MainActivity
		// is set up with it.
		Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		// Waits until exactly one hit of each kind has arrived and the stored open session is
		// gone.
		assertTrue(TestApp.waitFor(() -> count(hits(), before, DOWNLOAD + query) == 1
				&& count(hits(), before, OPEN + query) == 1 && storedOpens(app).length == 0, 10000));
	}
}
