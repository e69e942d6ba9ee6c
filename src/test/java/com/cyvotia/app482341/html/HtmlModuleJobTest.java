package com.cyvotia.app482341.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.R;
import com.cyvotia.app482341.RealTabShadows;
import com.cyvotia.app482341.activity.MainActivity;
import com.cyvotia.app482341.config.ModuleConfig;
import com.cyvotia.app482341.phonegap.PhoneGapActivity;
import com.cyvotia.app482341.phonegap.PhoneGapTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(shadows = {RealTabShadows.RealTabHost.class, RealTabShadows.RealTabSpec.class,
		RealTabShadows.ParentAwareActivity.class, RealTabShadows.RealActivityGroup.class,
		RealTabShadows.RealTabActivity.class, RealTabShadows.NoSdkSandboxActivities.class})
public class HtmlModuleJobTest extends AppTestBase {
	@Test
	public void aboutModuleOpensBundledPageAndDrawerReturnsModuleIndex() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		clickModule(main, "About");

		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(PhoneGapTabActivity.class.getName(), next.getComponent().getClassName());
		PhoneGapTabActivity tabs = Robolectric.buildActivity(PhoneGapTabActivity.class, next).setup().get();
		assertEquals("About", ((TextView) tabs.findViewById(R.id.slider_text)).getText().toString());
		// the tab hosts the group, which hosts the page
		WebView page = findWebView(tabs.getTabHost().getTabContentView());
		assertEquals("file:///android_asset/www/index.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		assertTrue(page.getContext() instanceof PhoneGapActivity);

		// the ad row shows under the tab (debug banner)
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.ad_marker).getVisibility());

		// a module other than the first, whose index 0 is also RESULT_CANCELED
		int photos = clickModule(tabs, "Photos");
		assertTrue(tabs.isFinishing());
		assertEquals(photos, shadowOf((Activity) tabs).getResultCode());
	}

	private static int clickModule(Activity screen, String name) {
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
