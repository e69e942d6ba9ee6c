/*
 * Checks the main screen end to end and provides the static helpers that the other feed tests
 * import. openMain builds MainActivity and waits until the flipper shows the feed list with
 * laid-out rows; shows compares the flipper's current child id; text reads a TextView; lastUpdated
 * reads the stored lastUpdated column of the home feed's row. The single test walks through the
 * list rows and their icons, the drawer's four sections, Back, the title fallback and three
 * refresh paths. The first two refreshes must change lastUpdated; the offline one must open a
 * dialog.
 */
package com.cyvotia.app482341.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.TestApp;
import com.cyvotia.app482341.activity.MainActivity;
import com.cyvotia.app482341.messagepostage.MessagePostageActivity;
import com.cyvotia.app482341.phonegap.PhoneGapTabActivity;
import com.cyvotia.app482341.util.DateUtils;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen: home feed list, sections drawer, history and refresh. */
public class FeedListJobTest extends AppTestBase {
	/**
	 * The home feed URL; other tests compare the action history and the stored rows against it.
	 */
	static final String NEWS = "http://localhost:8765/feeds/news.rss";

	/**
	 * Loading is asynchronous, so this waits up to 15 s; the child-count check makes sure rows are
	 * laid out, not just that the flipper switched.
	 */
	static MainActivity openMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(TestApp.waitFor(() -> shows(main, R.id.feedview) && list(main).getChildCount() > 0, 15000));
		return main;
	}

	/**
	 * True only when the flipper's visible child has exactly this id.
	 */
	static boolean shows(MainActivity main, int id) {
		ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
		return flipper.getCurrentView().getId() == id;
	}

	static ListView list(MainActivity main) {
		return main.findViewById(R.id.feedview);
	}

	/**
	 * Throws ClassCastException if the view found is not a TextView.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * stringForQuery reads the first column of the first row, so the home feed must already be
	 * stored or the query fails.
	 */
	private static String lastUpdated() {
		return DatabaseUtils.stringForQuery(ServiceRegistry.getInstance().getDatabaseModule().getHelper().getReadableDatabase(),
				"SELECT lastUpdated FROM Feed WHERE url=?", new String[] {NEWS});
	}

	@Test
	public void homeFeedDrawerHistoryAndRefresh() throws Exception {
		MainActivity main = openMain();
		assertEquals("News", text(main.getWindow().getDecorView(), R.id.slider_text));
		ListView list = list(main);
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("Morning podcast: the fish market", text(row, R.id.entryTitle));
		// The row shows the summary with its HTML tags stripped, with whitespace around it trimmed
		// here.
		assertEquals("Listen to the morning podcast from the fish market.", text(row, R.id.entryDescription).trim());
		assertEquals("Ann Baker", text(row, R.id.authorName));
		// The expected text uses the app's own formatter, so the check holds in any locale.
		assertEquals(DateUtils.dateTimeFormat.format(new Date(1714984200000L)), text(row, R.id.pubDate));
		// The podcast entry has audio and geo but no video, so these three icons show, hide, show.
		assertEquals(View.VISIBLE, row.findViewById(R.id.entryAudioIcon).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.entryMovieIcon).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.entryGeoIcon).getVisibility());
		// Raw ARGB ints are compared, so a theme or colour resource change breaks these two
		// checks.
		assertEquals(0xff212121, ((TextView) row.findViewById(R.id.entryTitle)).getCurrentTextColor());
		assertEquals(0xff616161, ((TextView) row.findViewById(R.id.entryDescription)).getCurrentTextColor());
		// The second row is the video entry, which shows the movie icon.
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.entryMovieIcon).getVisibility());

		// the drawer lists every module with name and icon
		ListView sections = main.findViewById(R.id.section_list);
		assertEquals(4, sections.getAdapter().getCount());
		String[] names = {"News", "Photos", "Write to us", "About"};
		for (int i = 0; i < 4; i++) {
			// Passing a null convertView makes the adapter build a fresh row for each section.
			View s = sections.getAdapter().getView(i, null, sections);
			assertEquals(names[i], text(s, R.id.sectionName));
			assertNotNull(((ImageView) s.findViewById(R.id.sectionIcon)).getDrawable());
		}
		// Photos switches the flipper to the album view; the title can change later than the
		// flipper, hence its own wait.
		sections.performItemClick(null, 1, 1);
		assertTrue(TestApp.waitFor(() -> shows(main, R.id.albumview), 15000));
		assertTrue(TestApp.waitFor(() -> "Photos".equals(text(main.getWindow().getDecorView(), R.id.slider_text)), 5000));
		// Write to us and About start separate activities instead of switching the flipper;
		// getNextStartedActivity takes each recorded intent off the queue.
		sections.performItemClick(null, 2, 2);
		Intent message = shadowOf(main).getNextStartedActivity();
		assertEquals(MessagePostageActivity.class.getName(), message.getComponent().getClassName());
		sections.performItemClick(null, 3, 3);
		Intent html = shadowOf(main).getNextStartedActivity();
		assertEquals(PhoneGapTabActivity.class.getName(), html.getComponent().getClassName());
		// The About page gets its section name through the "section" extra.
		assertEquals("About", html.getStringExtra("section"));

		// Back shows the feed again
		main.onBackPressed();
		assertTrue(TestApp.waitFor(() -> shows(main, R.id.feedview), 15000));
		assertEquals("News", text(main.getWindow().getDecorView(), R.id.slider_text));
		// a page without a section name is titled with the feed's title
		ServiceRegistry.getInstance().getActionModule().handleAction(main, NEWS, null, R.id.feedview);
		assertTrue(TestApp.waitFor(() -> "Harbour Town News".equals(text(main.getWindow().getDecorView(), R.id.slider_text)), 15000));

		// refresh from the menu downloads the feed again
		String before = lastUpdated();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh));
		// The progress view is visible right after the menu call, before the download ends.
		assertEquals(View.VISIBLE, main.findViewById(R.id.slider_progress).getVisibility());
		// The refresh icon coming back marks the end of the load.
		assertTrue(TestApp.waitFor(() -> main.findViewById(R.id.slider_refresh).getVisibility() == View.VISIBLE, 15000));
		String after = lastUpdated();
		// A changed lastUpdated shows the feed was downloaded and stored again, not read from the
		// database.
		assertNotEquals(before, after);
		assertEquals(4, list.getAdapter().getCount());

		// a touch on the refresh icon does the same
		View refresh = main.findViewById(R.id.slider_refresh);
		// The touch point is the centre of the refresh icon in screen coordinates, sent to the
		// slider container so that it does the hit test.
		int[] at = new int[2];
		refresh.getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, and the progress view already shows, so the refresh starts on
		// the down event alone.
		main.findViewById(R.id.slider).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				at[0] + refresh.getWidth() / 2f, at[1] + refresh.getHeight() / 2f, 0));
		assertEquals(View.VISIBLE, main.findViewById(R.id.slider_progress).getVisibility());
		assertTrue(TestApp.waitFor(() -> main.findViewById(R.id.slider_refresh).getVisibility() == View.VISIBLE, 15000));
		assertNotEquals(after, lastUpdated());

		// offline: the refresh tells so in a dialog
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Offline, the menu refresh opens an alert dialog instead of switching to the error view.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh));
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
