/*
 * Robolectric tests of the photo album path. The first test opens the Photos section and waits
 * until the grid's first cell shows a decoded thumbnail. It then clicks that cell and builds the
 * resulting AlbumImageActivity, whose flipper must reach child 1 with the image and the entity's
 * title as caption. Back on a task root then starts the main screen. The second test builds
 * AlbumImageActivity directly for an image the local backend lacks and expects the flipper's child
 * 2.
 */
package com.cyvotia.app482341.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.R;
import com.cyvotia.app482341.TestApp;
import com.cyvotia.app482341.activity.AlbumImageActivity;
import com.cyvotia.app482341.activity.MainActivity;
import com.cyvotia.app482341.config.ModuleConfig;
import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.ui.SafeBitmapDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics decode real bitmaps, which shows() depends on to find an unrecycled
 * SafeBitmapDrawable.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumJobTest extends AppTestBase {
	private static boolean shows(ImageView view) {
		// A null drawable fails instanceof, so an empty cell counts as not showing.
		return view.getDrawable() instanceof SafeBitmapDrawable && !((SafeBitmapDrawable) view.getDrawable()).isRecycled();
	}

	@Test
	public void gridThumbnailOpensFullImageWithCaption() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView sections = main.findViewById(R.id.section_list);
		int photos = 0;
		// Unbounded scan that relies on a section named Photos being present.
		while (!"Photos".equals(((ModuleConfig) sections.getItemAtPosition(photos)).getName()))
			photos++;
		sections.performItemClick(null, photos, photos);

		GridView grid = main.findViewById(R.id.albumview);
		// Thumbnails load asynchronously, so the wait needs the grid shown, a first child, and
		// that child's drawable decoded.
		assertTrue(TestApp.waitFor(() -> grid.isShown() && grid.getChildCount() > 0
				&& shows((ImageView) grid.getChildAt(0)), 15000));
		float density = app.getResources().getDisplayMetrics().density;
		// 80 dp in pixels, truncated: at density 1.5 the cell must be 120 px wide.
		assertEquals((int) (80 * density), grid.getChildAt(0).getLayoutParams().width);

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(AlbumImageActivity.class.getName(), open.getComponent().getClassName());
		AlbumImageActivity album = Robolectric.buildActivity(AlbumImageActivity.class, open).setup().get();
		ViewFlipper flipper = album.findViewById(R.id.album_content_flipper);
		// Child 1 of the flipper is where the loaded image shows; the second test expects child 2
		// on failure.
		assertTrue(TestApp.waitFor(() -> flipper.getDisplayedChild() == 1, 15000));
		assertTrue(shows((ImageView) album.findViewById(R.id.album_image)));
		Entity first = (Entity) grid.getItemAtPosition(0);
		// The intent carries the clicked entity's image URL, and the caption shown is its title.
		assertEquals(first.getImageUrl(), open.getStringExtra("url"));
		assertEquals(first.getTitle(), ((TextView) album.findViewById(R.id.album_caption)).getText().toString());

		// Back on a task root opens the main screen
		shadowOf(album).setIsTaskRoot(true);
		// Back is sent straight to onKeyDown rather than through onBackPressed.
		album.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(album.isFinishing());
	}

	@Test
	public void missingImageShowsFailureChild() {
		// The main screen is built only for the side effects of its setup; the activity is not
		// used afterwards.
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent open = new Intent(app, AlbumImageActivity.class).putExtra("url", "http://localhost:8765/images/none.png")
				.putExtra("feed_url", "http://localhost:8765/feeds/album.rss").putExtra("caption", "none");
		AlbumImageActivity album = Robolectric.buildActivity(AlbumImageActivity.class, open).setup().get();
		ViewFlipper flipper = album.findViewById(R.id.album_content_flipper);
		assertTrue(TestApp.waitFor(() -> flipper.getDisplayedChild() == 2, 15000));
		assertFalse(shows((ImageView) album.findViewById(R.id.album_image)));
	}
}
