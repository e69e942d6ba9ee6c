/*
 * Robolectric tests of the html module as a user reaches it from the main screen. The first test
 * clicks About and builds the PhoneGapTabActivity from the intent the main screen started for a
 * result. It finds the WebView inside the tab content and checks the bundled page, then picks
 * Photos in that screen's own drawer and feeds the result code back to the main screen, whose
 * flipper must switch to the album grid. The second test sets the ad type to custom and checks
 * that Back still finishes the screen. Robolectric does not start activities by itself, so each
 * started intent is captured and built by hand.
 */
package com.cyvotia.app482341.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.R;
import com.cyvotia.app482341.RealTabShadows;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.TestApp;
import com.cyvotia.app482341.activity.MainActivity;
import com.cyvotia.app482341.config.ModuleConfig;
import com.cyvotia.app482341.phonegap.PhoneGapActivity;
import com.cyvotia.app482341.phonegap.PhoneGapTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

/**
 * Both tests build PhoneGapTabActivity, so the listed shadow classes apply to the whole class.
 */
@Config(shadows = {RealTabShadows.RealTabHost.class, RealTabShadows.RealTabSpec.class,
		RealTabShadows.ParentAwareActivity.class, RealTabShadows.RealActivityGroup.class,
		RealTabShadows.RealTabActivity.class, RealTabShadows.NoSdkSandboxActivities.class})
public class HtmlModuleJobTest extends AppTestBase {
	@Test
	public void aboutModuleOpensBundledPageAndDrawerReturnsModuleIndex() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		clickModule(main, "About");

		// started for a result, which is the section picked in its own drawer
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// A negative request code would mean a plain start with no result, so this shows the main
		// screen waits for one.
		assertTrue(started.requestCode >= 0);
		Intent next = started.intent;
		assertEquals(PhoneGapTabActivity.class.getName(), next.getComponent().getClassName());
		// The tab screen is built from the exact intent the main screen sent, so its extras are
		// the ones the module click produced.
		PhoneGapTabActivity tabs = Robolectric.buildActivity(PhoneGapTabActivity.class, next).setup().get();
		assertEquals("About", ((TextView) tabs.findViewById(R.id.slider_text)).getText().toString());
		// the tab hosts the group, which hosts the page
		WebView page = findWebView(tabs.getTabHost().getTabContentView());
		assertEquals("file:///android_asset/www/index.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		// The page's context is the inner PhoneGapActivity, not the tab screen that hosts it.
		assertTrue(page.getContext() instanceof PhoneGapActivity);

		// the ad row shows under the tab (debug banner)
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.ad_marker).getVisibility());

		// a module other than the first, whose index 0 is also RESULT_CANCELED
		int photos = clickModule(tabs, "Photos");
		assertTrue(tabs.isFinishing());
		// The code is RESULT_FIRST_USER plus the picked index: with Photos at index 2 it is 1 + 2
		// = 3, and index 0 gives 1, so no pick can equal RESULT_CANCELED (0).
		assertEquals(Activity.RESULT_FIRST_USER + photos, shadowOf((Activity) tabs).getResultCode());
		// handed back to the main screen, that section opens there
		shadowOf(main).receiveResult(next, shadowOf((Activity) tabs).getResultCode(), null);
		// The switch happens asynchronously, so the test polls for up to 15 s rather than
		// asserting at once.
		assertTrue(TestApp.waitFor(() -> showing(main) == R.id.albumview, 15000));

		// Back from the html screen leaves the main screen as it was
		clickModule(main, "About");
		Intent again = shadowOf(app).getNextStartedActivity();
		PhoneGapTabActivity closed = Robolectric.buildActivity(PhoneGapTabActivity.class, again).setup().get();
		closed.onBackPressed();
		// Whatever code Back leaves is handed to the main screen, as the system would on return.
		shadowOf(main).receiveResult(again, shadowOf((Activity) closed).getResultCode(), null);
		// Runs anything the main screen posted while handling the result before the flipper is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.id.albumview, showing(main));
	}

	@Test
	public void backBeforeItsWebAdHasLoadedClosesScreen() {
		ServiceRegistry.getInstance().start(app);
		// The config field is overwritten by reflection before any screen is built, so the tab
		// screen that follows reads "custom".
		ReflectionHelpers.setField(ServiceRegistry.getInstance().getConfigModule().getConfig(), "adType", "custom");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		clickModule(main, "About");
		ActivityController<PhoneGapTabActivity> tabs = Robolectric.buildActivity(PhoneGapTabActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		// Back comes right after setup, before the ad has had time to load.
		tabs.get().onBackPressed();
		assertTrue(tabs.get().isFinishing());
		// The remaining lifecycle callbacks run after the early Back, so teardown is exercised
		// too.
		tabs.pause().stop().destroy();
	}

	private static int showing(MainActivity main) {
		// Id of the flipper's current child, compared with view ids such as R.id.albumview.
		return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
	}

	private static int clickModule(Activity screen, String name) {
		// Linear search by ModuleConfig name. It clicks with a null view, uses i as both position
		// and id, and returns the index. If no item matches, it fails with AssertionError.
		ListView list = screen.findViewById(R.id.section_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((ModuleConfig) list.getAdapter().getItem(i)).getName())) {
				list.performItemClick(null, i, i);
				return i;
			}
		}
		throw new AssertionError("no module " + name);
	}

	private static WebView findWebView(View view) {
		// Depth-first search that returns the first WebView in child order, or null when the tree
		// holds none.
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
