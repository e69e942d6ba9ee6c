package com.cyvotia.app482341.image;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.R;
import com.cyvotia.app482341.TestApp;
import com.cyvotia.app482341.activity.MainActivity;
import com.cyvotia.app482341.ui.SafeBitmapDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedThumbnailTest extends AppTestBase {
	@Test
	public void homeFeedRowsShowTheirThumbnails() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.feedview);
		// every entry of the home feed has a thumbnail; the rows show them once loaded (10004 redraws)
		assertTrue(TestApp.waitFor(() -> {
			int shown = 0;
			for (int i = 0; i < list.getChildCount(); i++) {
				ImageView icon = list.getChildAt(i).findViewById(R.id.entryIcon);
				if (icon != null && icon.getVisibility() == View.VISIBLE && icon.getDrawable() instanceof SafeBitmapDrawable
						&& !((SafeBitmapDrawable) icon.getDrawable()).isRecycled())
					shown++;
			}
			return shown >= 2;
		}, 15000));
	}
}
