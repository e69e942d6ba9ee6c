package com.cyvotia.app482341.image;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.TestApp;
import com.cyvotia.app482341.activity.MainActivity;
import com.cyvotia.app482341.ui.SafeBitmapDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedThumbnailTest extends AppTestBase {
	/** Rows of the list whose icon shows a loaded, unrecycled thumbnail. */
	private static int thumbnailsShown(ListView list) {
		int shown = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			ImageView icon = list.getChildAt(i).findViewById(R.id.entryIcon);
			if (icon != null && icon.getVisibility() == View.VISIBLE && icon.getDrawable() instanceof SafeBitmapDrawable
					&& !((SafeBitmapDrawable) icon.getDrawable()).isRecycled())
				shown++;
		}
		return shown;
	}

	/** Opens a feed on the main screen as a section does, once its first row is titled firstTitle. */
	private static ListView openFeed(MainActivity main, String url, String firstTitle) {
		ServiceRegistry.getInstance().getActionModule().handleAction(main, url, null, R.id.feedview);
		ListView list = main.findViewById(R.id.feedview);
		assertTrue(TestApp.waitFor(() -> list.getChildCount() > 0
				&& firstTitle.equals(((TextView) list.getChildAt(0).findViewById(R.id.entryTitle)).getText().toString()), 15000));
		return list;
	}

	@Test
	public void homeFeedRowsShowTheirThumbnails() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.feedview);
		// every entry of the home feed has a thumbnail; the rows show them once loaded (10004 redraws)
		assertTrue(TestApp.waitFor(() -> thumbnailsShown(list) >= 2, 15000));
	}

	@Test
	public void thumbnailsOfExactlyTheThumbnailSizeShow() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 80x80 and 80x60 images in the 80x80 box, and one of 160x120
		ListView list = openFeed(main, "http://localhost:8765/feeds/ferries.rss", "Morning ferry to the island");
		assertTrue(TestApp.waitFor(() -> thumbnailsShown(list) == 3, 15000));
	}

	@Test
	public void missingImagesLeaveLaterDownloadsGoing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// three thumbnails answer 404 ahead of two that exist
		ListView list = openFeed(main, "http://localhost:8765/feeds/archive.rss", "The old lighthouse");
		assertTrue(TestApp.waitFor(() -> thumbnailsShown(list) == 2, 15000));
		// back on the home feed, a refresh completes
		main.onBackPressed();
		assertTrue(TestApp.waitFor(() -> "News".equals(((TextView) main.findViewById(R.id.slider_text)).getText().toString()), 15000));
		main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh));
		assertTrue(main.findViewById(R.id.slider_progress).getVisibility() == View.VISIBLE);
		assertTrue(TestApp.waitFor(() -> main.findViewById(R.id.slider_refresh).getVisibility() == View.VISIBLE, 15000));
	}
}
