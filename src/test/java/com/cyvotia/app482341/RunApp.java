/*
 * Runs the app from its launcher intent to the home screen's first feed, as a manual check. It
 * builds the splash screen and waits up to 15 s for the activity the splash starts. It then builds
 * that activity from the recorded intent and waits for the first feed row's icon. Finally it
 * prints the visible texts depth-first and draws the window's decor view into a PNG file.
 */
package com.cyvotia.app482341;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app482341.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the app under Robolectric as its host, from the launcher intent to
 * the home screen's first feed. Prints the screen's visible texts and writes target/screenshot.png.
 * Not a test (surefire runs it only when named with -Dtest=RunApp).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() runs create, start and resume, so the splash begins its background work at once.
		Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		assertTrue("splash did not move on", TestApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 15000));
		Intent next = shadowOf(app).getNextStartedActivity();
		// Robolectric records startActivity calls without running them, so the recorded class name
		// is loaded and built, and whichever screen the splash chose is the one shown.
		screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		final Activity main = screen;
		// The result of this wait is not asserted: after 15 s the run goes on and prints and draws
		// whatever the screen shows.
		TestApp.waitFor(() -> {
			ListView list = main.findViewById(R.id.feedview);
			return list != null && list.isShown() && list.getChildCount() > 0
					&& list.getChildAt(0).findViewById(R.id.entryIcon).isShown();
		}, 15000);
		View decor = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		printTexts(decor);
		// The bitmap has the decor view's laid-out size, and the NATIVE graphics mode makes draw
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// For PNG the quality argument has no effect, since the format is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// isShown is false for a view or any of its ancestors that is not visible, so returning
		// here skips a hidden subtree in one step.
		if (!view.isShown()) {
			return;
		}
		// Only TextView and its subclasses give text; the text is trimmed, and blank texts are not
		// printed.
		String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
		if (text.length() > 0) {
			System.out.println(text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
