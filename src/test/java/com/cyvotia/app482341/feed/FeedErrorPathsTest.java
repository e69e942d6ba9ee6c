/*
 * Drives feed loads that fail and checks the screen each one ends on. The first test opens each of
 * three URLs (a missing feed, a port with nothing listening, an unreadable file) through the
 * action module, waits up to 15 s for the content flipper to show the error view, and compares its
 * texts. The second test cuts the network, opens a section that needs a download, and then checks
 * that the action history and the stored home feed still work. The third launches
 * FeedLaunchActivity twice with the same intent and expects a toast and no next screen. Screen
 * helpers come from FeedListJobTest.
 */
package com.cyvotia.app482341.feed;

import static com.cyvotia.app482341.feed.FeedListJobTest.NEWS;
import static com.cyvotia.app482341.feed.FeedListJobTest.shows;
import static com.cyvotia.app482341.feed.FeedListJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.TestApp;
import com.cyvotia.app482341.activity.FeedLaunchActivity;
import com.cyvotia.app482341.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Feeds that cannot be loaded end in the error view. */
public class FeedErrorPathsTest extends AppTestBase {
	@Test
	public void notFoundServerDownAndBadXmlShowTheErrorView() {
		MainActivity main = FeedListJobTest.openMain();
		View screen = main.getWindow().getDecorView();
		// Each row is a URL and the error text it must produce; the port-1 row is the one that
		// expects a connection failure.
		String[][] cases = {
				{"http://localhost:8765/feeds/missing.rss", "Not found"},
				{"http://localhost:1/feeds/news.rss", "Could not connect to the server"},
				{"http://localhost:8765/feeds/bad.xml", "Could not read the content"}};
		for (String[] c : cases) {
			// The section name "Broken" and the target view feedview are passed just as a drawer
			// click would pass them.
			ServiceRegistry.getInstance().getActionModule().handleAction(main, c[0], "Broken", R.id.feedview);
			assertTrue(c[0], TestApp.waitFor(() -> shows(main, R.id.errorview), 15000));
			assertEquals(c[1], text(screen, R.id.error_text));
			// The title shows the same "Aw Snap!" for all three server-side failures, whatever the
			// error text says.
			assertEquals("Aw Snap!", text(screen, R.id.slider_text));
			assertEquals(View.VISIBLE, main.findViewById(R.id.slider_refresh).getVisibility());
			// Putting the feed view back matters: without it the next case's wait would pass at
			// once on the error view left by the previous case.
			ServiceRegistry.getInstance().getContentSwitcher().showView(R.id.feedview);
		}
	}

	@Test
	public void offlineSectionShowsNoConnectionAndLeavesHistory() {
		MainActivity main = FeedListJobTest.openMain();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		// With no active network info, the ConnectivityManager shadow reports the device as
		// offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		// the album was never stored, so it needs a download
		ListView sections = main.findViewById(R.id.section_list);
		// Position 1 is "Photos" in the drawer order checked in FeedListJobTest.
		sections.performItemClick(null, 1, 1);
		assertTrue(TestApp.waitFor(() -> shows(main, R.id.errorview), 15000));
		View screen = main.getWindow().getDecorView();
		// Offline, both the error text and the title carry the message, unlike the server failures
		// above, which title the page "Aw Snap!".
		assertEquals("No Internet Connection", text(screen, R.id.error_text));
		assertEquals("No Internet Connection", text(screen, R.id.slider_text));
		// the failed page left the history: the last action is the home feed again
		assertEquals(NEWS, ServiceRegistry.getInstance().getActionModule().getLastAction().url);
		// the stored home feed opens from the database, with no download
		sections.performItemClick(null, 0, 0);
		assertTrue(TestApp.waitFor(() -> shows(main, R.id.feedview), 15000));
		// Four rows, the same count the first download of the home feed gives.
		assertEquals(4, FeedListJobTest.list(main).getAdapter().getCount());
		assertEquals("News", text(screen, R.id.slider_text));
	}

	@Test
	public void entryLaunchWhoseFeedFailsTellsAndCloses() {
		String missing = "http://localhost:8765/feeds/missing.rss";
		Intent launch = new Intent(app, FeedLaunchActivity.class).putExtra("url", missing).putExtra("entry_url", missing + "#entry");
		// the server has no such feed, then there is no network
		for (String told : new String[] {"Not found", app.getString(R.string.net_error)}) {
			FeedLaunchActivity screen = Robolectric.buildActivity(FeedLaunchActivity.class, launch).setup().get();
			// The activity is expected to finish on its own once the load fails.
			assertTrue(told, TestApp.waitFor(screen::isFinishing, 15000));
			assertEquals(told, ShadowToast.getTextOfLatestToast());
			// No activity was started, so the failed launch does not go on to an entry screen.
			assertNull(shadowOf(app).getNextStartedActivity());
			shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		}
	}
}
